/*
 * A banner strip: a fixed-height FrameLayout holding a ViewPager whose pages are built from
 * bannerList. The list is filled either by a server request made in the constructor or by
 * SetBannerList, which replaces it and rebuilds every page. While the view is attached, the cycle
 * runnable moves one page forward every four seconds, wrapping from the last page to the first.
 * Detaching stops it.
 */
package com.taldetro.vrgarden.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.taldetro.vrgarden.R;
import com.taldetro.vrgarden.banner.CycleViewPagerHandler;
import com.taldetro.vrgarden.http.HttpManager;
import com.taldetro.vrgarden.http.SimpleHttpCallBack;
import com.taldetro.vrgarden.model.BannerModel;
import com.taldetro.vrgarden.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of banner pictures that pages on by itself. Types 1 to 4 load the pictures of that type
 * from the server; type 0 shows the list given to SetBannerList.
 */
public class BannerView extends FrameLayout {
    /**
     * Converted to pixels with the screen density, so density 2.0 gives 320 px.
     */
    private static final int HEIGHT_DP = 160;
    private static final long CYCLE_DELAY = 4000;

    private final ViewPager viewPager;
    private final List<BannerModel> bannerList = new ArrayList<>();
    private final CycleViewPagerHandler handler;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 pictures there is nowhere to move, but the runnable still reschedules
            // itself, so paging starts once a longer list arrives. With 3 pictures, on page 2 the
            // next page is (2 + 1) % 3 = 0, the first.
            if (bannerList.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % bannerList.size());
            }
            handler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public BannerView(Context context, int type) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (HEIGHT_DP * getResources().getDisplayMetrics().density)));
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new BannerAdapter());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        handler = new CycleViewPagerHandler(context);
        // Any type above zero triggers a request; zero or below leaves the list empty until
        // SetBannerList is called.
        if (type > 0) {
            getBannerList(type);
        }
    }

    private void getBannerList(int type) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        HttpManager.get("indexAction!getIndexPicsByType.do", json, new SimpleHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonRes = JSON.parseObject(result);
                // Only code "0" replaces the list; any other code keeps the pictures already
                // shown.
                if (jsonRes.getString("code").equals("0")) {
                    SetBannerList(JSON.parseArray(jsonRes.getString("indexpicsJsonList"), BannerModel.class));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The screen around the banner reports network errors; the banner stays empty.
            }
        });
    }

    public void SetBannerList(List<BannerModel> list) {
        bannerList.clear();
        // A null list leaves the banner empty.
        if (list != null) {
            bannerList.addAll(list);
        }
        // The adapter reads bannerList directly, so the pager only sees the new list after this
        // call.
        viewPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a second attach from starting a second cycle that would page twice
        // as fast.
        handler.removeCallbacks(cycle);
        handler.postDelayed(cycle, CYCLE_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the posted runnable would keep firing and keep a reference to the view
        // after it leaves the window.
        handler.removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return bannerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext())
                    .load(StringUtils.getImgUrl(bannerList.get(position).getPicpath()))
                    .placeholder(R.mipmap.image_loading)
                    .into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * PagerAdapter's default POSITION_UNCHANGED would keep pages already built showing old
         * pictures after a new list arrives.
         */
        @Override
        public int getItemPosition(Object object) {
            // A new list replaces every page.
            return POSITION_NONE;
        }
    }
}
