/*
 * Shows the gifts screen: a banner on top and four grids of recommended apps, hot games, videos
 * and products, all filled from one index request. onCreateView shows a progress bar, hides the
 * scroll area and starts getIndexList; on a reply whose code is "0" the four lists are replaced
 * and initData attaches an adapter to each grid, then swaps the progress bar for the content.
 * Clicks on the "more" labels ask the host activity to switch sections, and a click on a cover
 * opens a detail activity for that item.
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
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.taldetro.vrgarden.R;
import com.taldetro.vrgarden.activity.GameDetailActivity;
import com.taldetro.vrgarden.activity.ProductDetailActivity;
import com.taldetro.vrgarden.activity.VideoDetailActivity;
import com.taldetro.vrgarden.adapter.SimpleRecyclerViewAdapter;
import com.taldetro.vrgarden.base.BaseFragment;
import com.taldetro.vrgarden.base.XApplication;
import com.taldetro.vrgarden.http.HttpManager;
import com.taldetro.vrgarden.http.SimpleHttpCallBack;
import com.taldetro.vrgarden.model.GameModel;
import com.taldetro.vrgarden.model.ProductModel;
import com.taldetro.vrgarden.model.VideoModel;
import com.taldetro.vrgarden.view.AspectRatioImageView;
import com.taldetro.vrgarden.view.BannerView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * activity, xApplication and showToast are inherited members, used here for the title, section
 * switching, language choice and error messages.
 */
public class GiftsFragment extends BaseFragment {

    @Bind(R.id.gifts_pb)
    ProgressBar gifts_pb;
    @Bind(R.id.gifts_rec_app)
    RecyclerView gifts_rec_app;
    @Bind(R.id.gifts_rec_game)
    RecyclerView gifts_rec_game;
    @Bind(R.id.gifts_rec_video)
    RecyclerView gifts_rec_video;
    @Bind(R.id.gifts_rec_product)
    RecyclerView gifts_rec_product;
    @Bind(R.id.gifts_scroll)
    ScrollView gifts_scroll;
    @Bind(R.id.banner)
    FrameLayout banner;

    /**
     * Root of the inflated layout, kept after being returned from onCreateView.
     */
    View myview;

    /**
     * Each list starts empty so it is never null before the index reply arrives; onSuccess
     * replaces it with the parsed array.
     */
    List<VideoModel> videoList = new ArrayList<>();
    List<GameModel> gameList = new ArrayList<>();
    /**
     * appList holds GameModel items too, but it feeds the five-column app grid rather than the
     * game grid.
     */
    List<GameModel> appList = new ArrayList<>();
    List<ProductModel> productList = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the framework adds the returned view to container
        // itself.
        myview = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_gifts, container, false);

        // Must run before any bound field is touched; until bind runs, banner and gifts_pb are
        // null.
        ButterKnife.bind(this, myview);

        // A new BannerView is made on each onCreateView and added into the banner frame; the
        // second argument is passed through unchanged.
        BannerView bannerView = new BannerView(getContext(), 1);
        banner.addView(bannerView);

        activity.SetTitle(getResources().getString(R.string.txt_gifts));

        // Progress is shown and content hidden until initData flips them; if the request fails or
        // the code is not "0", this state remains.
        gifts_pb.setVisibility(View.VISIBLE);
        gifts_scroll.setVisibility(View.GONE);

        getIndexList();

        return myview;
    }

    /**
     * One handler for the three "more" labels; it branches on the clicked view's id and passes a
     * section index to the host activity. Any other id does nothing.
     */
    @OnClick(
            {R.id.gifts_tv_gamemore,
                    R.id.gifts_tv_videomore,
                    R.id.gifts_tv_productmore})
    public void changeFragment(View v) {
        switch (v.getId()) {
            case R.id.gifts_tv_gamemore:
                activity.changeFragment(2);
                break;
            case R.id.gifts_tv_videomore:
                activity.changeFragment(1);
                break;
            case R.id.gifts_tv_productmore:
                activity.changeFragment(5);
                break;
        }
    }

    /**
     * Showing a hidden fragment does not run onCreateView again, so the title is set here each
     * time the fragment becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            activity.SetTitle(getResources().getString(R.string.txt_gifts));
        }
    }


    /**
     * Loads every section in a single GET with no parameters; the callback does the parsing and
     * the UI work.
     */
    private void getIndexList() {

        HttpManager.get("indexAction!getIndexListToApp.do", null, new SimpleHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSON.parseObject(result);
                // Only a code of "0" counts as success; any other code leaves the lists and the
                // screen untouched, with the progress bar still showing.
                if (json.getString("code").equals("0")) {
                    // Each JSON key fills one list: dapianJsonList fills videoList,
                    // hotGameJsonList fills gameList, recommendedAppJsonList fills appList and
                    // productJsonList fills productList.
                    videoList = JSON.parseArray(json.getString("dapianJsonList"), VideoModel.class);
                    gameList = JSON.parseArray(json.getString("hotGameJsonList"), GameModel.class);
                    appList = JSON.parseArray(json.getString("recommendedAppJsonList"), GameModel.class);
                    productList = JSON.parseArray(json.getString("productJsonList"), ProductModel.class);

                    // Runs only after all four lists are set, because initData hands those lists
                    // to the adapters.
                    initData();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // getResources needs the fragment to be attached, so the toast is skipped when the
                // error arrives after the fragment has been removed.
                if (isAdded()) {
                    showToast(getResources().getString(R.string.error_net));
                }
            }
        });
    }

    /**
     * Attaches a layout manager and an adapter to each of the four grids, then reveals the
     * content; if run again, it replaces the adapters with new ones over the current lists.
     */
    private void initData() {

        // Apps use five columns; the other three grids use three.
        gifts_rec_app.setLayoutManager(new GridLayoutManager(getContext(), 5));
        gifts_rec_app.setAdapter(new SimpleRecyclerViewAdapter<AppViewHolder>(appList, R.layout.item_list_gifts_app, getActivity()) {
            @Override
            public AppViewHolder buildHolder(View view) {
                return new AppViewHolder(view);
            }

            @Override
            public void bindData(AppViewHolder holder, int position) {
                // bindData reads the field rather than the list passed to the constructor; both
                // are the same object as long as the field is not reassigned after initData.
                final GameModel model = appList.get(position);

                // The relative picture path is appended to a fixed host prefix; the placeholder
                // shows until Glide finishes loading into the cover view.
                Glide.with(getContext())
                        .load("http://img.example" + model.getPicpath())
                        .placeholder(R.mipmap.image_loading)
                        .into(holder.iv_coverpic);

                // isZH picks the Chinese title; otherwise the English title from getEnstitle is
                // shown.
                if(xApplication.isZH){
                    holder.tv_title.setText(model.getTitle());
                }else {
                    holder.tv_title.setText(model.getEnstitle());
                }

                holder.iv_coverpic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), GameDetailActivity.class);
                        intent.putExtra("id", model.getId());
                        // The extra "type" of "app" is what sets an app apart here; the game grid
                        // opens the same detail activity with only the id.
                        intent.putExtra("type","app");
                        startActivity(intent);
                    }
                });
            }
        });

        gifts_rec_game.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Games, videos and products all reuse VideoViewHolder and the video item layout, which
        // adds a summary view that the app cells lack.
        gifts_rec_game.setAdapter(new SimpleRecyclerViewAdapter<VideoViewHolder>(gameList, R.layout.item_list_gifts_video, getActivity()) {
            @Override
            public VideoViewHolder buildHolder(View view) {
                return new VideoViewHolder(view);
            }

            @Override
            public void bindData(VideoViewHolder holder, int position) {
                final GameModel model = gameList.get(position);

                Glide.with(getContext())
                        .load("http://img.example" + model.getPicpath())
                        .placeholder(R.mipmap.image_loading)
                        .into(holder.iv_coverpic);
                if(xApplication.isZH){
                    holder.tv_title.setText(model.getTitle());
                    holder.tv_summary.setText(model.getSummary());
                }else {
                    holder.tv_title.setText(model.getEnstitle());
                    holder.tv_summary.setText(model.getEnssummary());
                }


                holder.iv_coverpic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), GameDetailActivity.class);
                        intent.putExtra("id", model.getId());
                        startActivity(intent);
                    }
                });
            }
        });

        gifts_rec_video.setLayoutManager(new GridLayoutManager(getContext(), 3));
        gifts_rec_video.setAdapter(new SimpleRecyclerViewAdapter<VideoViewHolder>(videoList, R.layout.item_list_gifts_video, getActivity()) {
            @Override
            public VideoViewHolder buildHolder(View view) {
                return new VideoViewHolder(view);
            }

            @Override
            public void bindData(VideoViewHolder holder, int position) {
                // Videos take their image from getCoverpic, while games and products use
                // getPicpath.
                final VideoModel model = videoList.get(position);

                Glide.with(getContext())
                        .load("http://img.example" + model.getCoverpic())
                        .placeholder(R.mipmap.image_loading)
                        .into(holder.iv_coverpic);
                if(xApplication.isZH){
                    holder.tv_title.setText(model.getTitle());
                    holder.tv_summary.setText(model.getSummary());
                }else{
                    holder.tv_title.setText(model.getEnstitle());
                    holder.tv_summary.setText(model.getEnssummary());
                }


                holder.iv_coverpic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                        intent.putExtra("id", model.getId());
                        startActivity(intent);
                    }
                });
            }
        });

        gifts_rec_product.setLayoutManager(new GridLayoutManager(getContext(), 3));
        gifts_rec_product.setAdapter(new SimpleRecyclerViewAdapter<VideoViewHolder>(productList, R.layout.item_list_gifts_video, getActivity()) {
            @Override
            public VideoViewHolder buildHolder(View view) {
                return new VideoViewHolder(view);
            }

            @Override
            public void bindData(VideoViewHolder holder, int position) {
                final ProductModel model = productList.get(position);

                Glide.with(getContext())
                        .load("http://img.example" + model.getPicpath())
                        .placeholder(R.mipmap.image_loading)
                        .into(holder.iv_coverpic);

                if(xApplication.isZH){
                    holder.tv_title.setText(model.getTitle());
                    holder.tv_summary.setText(model.getSummary());
                }else {
                    holder.tv_title.setText(model.getTitle());
                    holder.tv_summary.setText(model.getSummary());
                }
                holder.iv_coverpic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each item type opens its own detail activity, keyed only by the item id.
                        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                        intent.putExtra("id", model.getId());
                        startActivity(intent);
                    }
                });
            }
        });

        // Reached only after a successful reply, so this is the only place where the content
        // replaces the progress bar.
        gifts_pb.setVisibility(View.GONE);
        gifts_scroll.setVisibility(View.VISIBLE);

    }


    /**
     * Holder for game, video and product cells; its constructor binds the three views, so the item
     * layout must contain all three ids.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_coverpic)
        AspectRatioImageView iv_coverpic;
        @Bind(R.id.tv_title)
        TextView tv_title;
        @Bind(R.id.tv_summary)
        TextView tv_summary;

        public VideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for app cells, a rounded cover and a title, both bound from the app item layout in
     * the constructor.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_coverpic)
        RoundedImageView iv_coverpic;
        @Bind(R.id.tv_title)
        TextView tv_title;


        public AppViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
