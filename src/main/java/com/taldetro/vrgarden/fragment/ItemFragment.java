/*
 * Shows one tag's videos in a three-column grid and opens VideoDetailActivity for the tapped one.
 * onCreateView builds the grid and adapter over videolist. If the arguments carry a TagModel under
 * "arg", SetData then requests that tag's first page of videos. A reply with code "0" refills
 * videolist in place and notifies the adapter. Any other reply or a network error shows the
 * error_net toast, but only while the fragment is still added.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taldetro.vrgarden.R;
import com.taldetro.vrgarden.activity.VideoDetailActivity;
import com.taldetro.vrgarden.adapter.VideoAdapter;
import com.taldetro.vrgarden.base.BaseFragment;
import com.taldetro.vrgarden.base.XApplication;
import com.taldetro.vrgarden.http.HttpManager;
import com.taldetro.vrgarden.http.SimpleHttpCallBack;
import com.taldetro.vrgarden.interfaces.RecyclerOnItemClickListener;
import com.taldetro.vrgarden.model.TagModel;
import com.taldetro.vrgarden.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of TabPageIndicatorAdapter: the videos of the tag in the "arg" argument, three a row.
 */
public class ItemFragment extends BaseFragment {
    private VideoAdapter videoAdapter;
    private List<VideoModel> videolist = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View myview = inflater.inflate(R.layout.fragment_item, container, false);
        RecyclerView recyclerView = (RecyclerView) myview.findViewById(R.id.item_recycler_data);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        videoAdapter = new VideoAdapter(getContext(), XApplication.getInstance(), recyclerView);
        // videolist is the same object that SetData later refills and the click listener reads,
        // which is why it is cleared and filled rather than reassigned.
        videoAdapter.setData(videolist);
        recyclerView.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                // The detail screen receives the clicked video's id under "id"; position indexes
                // videolist, so it must match the order the adapter shows.
                intent.putExtra("id", videolist.get(position).getId());
                startActivity(intent);
            }
        });
        Bundle bundle = getArguments();
        // Without a TagModel argument no request is made and the grid stays empty.
        if (bundle != null && bundle.getSerializable("arg") != null) {
            SetData(((TagModel) bundle.getSerializable("arg")).getId());
        }
        return myview;
    }

    private void SetData(String tagid) {
        JSONObject json = new JSONObject();
        json.put("tagid", tagid);
        // Offset 0 asks only for the first page; nothing here requests later pages.
        json.put("pageOffset", 0);
        json.put("srcflag", 1);
        HttpManager.get("videoToAppAction!getVideoListByType.do?", json, new SimpleHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // The page may have been closed while the request ran.
                if (!isAdded()) {
                    return;
                }
                JSONObject jsonRes = JSON.parseObject(result);
                if (jsonRes.getString("code").equals("0")) {
                    videolist.clear();
                    videolist.addAll(JSON.parseArray(jsonRes.getString("videoJsonList"), VideoModel.class));
                    videoAdapter.notifyDataSetChanged();
                } else {
                    showToast(getResources().getString(R.string.error_net));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // getResources throws once the fragment is detached, so the toast is skipped then.
                if (isAdded()) {
                    showToast(getResources().getString(R.string.error_net));
                }
            }
        });
    }
}
