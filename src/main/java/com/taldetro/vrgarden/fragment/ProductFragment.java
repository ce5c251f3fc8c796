/*
 * Shows the product screen: a banner strip above a grid of featured products and a grid of all
 * products. onCreateView inflates and binds the layout, shows the progress bar, hides the
 * scrolling content and starts one HTTP request. When the reply carries code "0", the callback
 * fills the banner and both lists and then calls initData. initData attaches the two grid adapters
 * and swaps the progress bar for the content. Tapping a cover image opens the detail screen with
 * that product's id.
 */
package com.taldetro.vrgarden.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.taldetro.vrgarden.R;
import com.taldetro.vrgarden.activity.ProductDetailActivity;
import com.taldetro.vrgarden.adapter.SimpleRecyclerViewAdapter;
import com.taldetro.vrgarden.base.BaseFragment;
import com.taldetro.vrgarden.http.HttpManager;
import com.taldetro.vrgarden.http.SimpleHttpCallBack;
import com.taldetro.vrgarden.model.BannerModel;
import com.taldetro.vrgarden.model.ProductModel;
import com.taldetro.vrgarden.view.AspectRatioImageView;
import com.taldetro.vrgarden.view.BannerView;

import java.util.ArrayList;
import java.util.List;

public class ProductFragment extends BaseFragment {
    @Bind(R.id.pb)
    ProgressBar       pb;
    @Bind(R.id.scroll)
    ScrollView        scroll;
    @Bind(R.id.product_rec_hot)
    RecyclerView      product_rec_hot;
    @Bind(R.id.product_rec_all)
    RecyclerView      product_rec_all;
    @Bind(R.id.banner)
    FrameLayout       banner;
    /**
     * The inflated root, kept so that onCreateView can return it after binding.
     */
    View              myview;
    /**
     * Both lists are empty until a reply arrives, and parseArray then replaces them with new
     * lists. The adapters are built only after that, so they receive the parsed lists.
     */
    List<ProductModel>hotList = new ArrayList<>();
    List<ProductModel>allList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        myview = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_product, container, false);
        // Must run before pb and scroll are used below, because those fields stay null until
        // binding.
        ButterKnife.bind(this, myview);
        activity.SetTitle(getResources().getString(R.string.txt_product));
        // Only the spinner shows until a success reply. On a network error, or any code other than
        // "0", the spinner stays up.
        pb.setVisibility(View.VISIBLE);
        scroll.setVisibility(View.GONE);
        getIndexList();
        return myview;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onCreateView runs only when the view is built, so this restores the title each time the
        // fragment is shown again.
        if (!hidden)
            activity.SetTitle(getResources().getString(R.string.txt_product));
    }

    private void getIndexList() {
        HttpManager.get("productToAppAction!getProductIndex.do", null, new SimpleHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // The screen may have been closed while the request ran.
                if (!isAdded()) {
                    return;
                }
                JSONObject json = JSON.parseObject(result);
                if (json.getString("code").equals("0")) {
                    // A new BannerView is added to the frame on every success reply.
                    BannerView bannerView = new BannerView(getContext(), 0);
                    bannerView.SetBannerList(JSON.parseArray(json.getString("indexpicsJsonList"), BannerModel.class));
                    banner.addView(bannerView);
                    hotList = JSON.parseArray(json.getString("hotProductJsonList"), ProductModel.class);
                    allList = JSON.parseArray(json.getString("allProductJsonList"), ProductModel.class);
                    initData();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (isAdded()) {
                    showToast(getResources().getString(R.string.error_net));
                }
            }
        });
    }

    private void initData() {
        // Four columns for featured items, and three for the full list set up below.
        product_rec_hot.setLayoutManager(new GridLayoutManager(getContext(), 4));
        product_rec_hot.setAdapter(new SimpleRecyclerViewAdapter<MyViewHolder>(hotList, R.layout.item_list_product_hot, getActivity()) {
            @Override
            public MyViewHolder buildHolder(View view) {
                return new MyViewHolder(view);
            }

            @Override
            public void bindData(MyViewHolder holder, int position) {
                // model is final so that the click listener can capture it. Each rebind sets a new
                // listener on the recycled view, replacing the old one.
                final ProductModel model = hotList.get(position);
                Glide.with(getContext())
                     .load("http://images.example" + model.getPicpath())
                     .placeholder(R.mipmap.image_loading)
                     .into(holder.iv_coverpic);
                holder.tv_title.setText(model.getTitle());
                holder.tv_summary.setText(model.getSummary());
                holder.iv_coverpic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                        intent.putExtra("id", model.getId());
                        startActivity(intent);
                    }
                });
            }
        });
        product_rec_all.setLayoutManager(new GridLayoutManager(getContext(), 3));
        product_rec_all.setAdapter(new SimpleRecyclerViewAdapter<MyViewHolder>(allList, R.layout.item_list_product_all, getActivity()) {
            @Override
            public MyViewHolder buildHolder(View view) {
                return new MyViewHolder(view);
            }

            @Override
            public void bindData(MyViewHolder holder, int position) {
                final ProductModel model = allList.get(position);
                // Unlike the featured grid, this load sets no placeholder image.
                Glide.with(getContext())
                     .load("http://images.example" + model.getPicpath())
                     .into(holder.iv_coverpic);
                holder.tv_title.setText(model.getTitle());
                holder.tv_summary.setText(model.getSummary());
                holder.iv_coverpic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                        intent.putExtra("id", model.getId());
                        startActivity(intent);
                    }
                });
            }
        });
        // Runs only after both adapters are set, so the content appears with its lists already in
        // place.
        pb.setVisibility(View.GONE);
        scroll.setVisibility(View.VISIBLE);
    }

    /**
     * Both grids use this holder, because both row layouts contain the same three ids.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_coverpic)
        AspectRatioImageView iv_coverpic;
        @Bind(R.id.tv_title)
        TextView             tv_title;
        @Bind(R.id.tv_summary)
        TextView             tv_summary;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Binding happens once, when the row view is first created, not each time a position
            // is bound.
            ButterKnife.bind(this, itemView);
        }
    }
}
