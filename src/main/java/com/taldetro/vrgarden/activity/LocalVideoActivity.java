/*
 * Shows every entry of the application's download map whose file name does not have an apk suffix.
 * Each row gets a title looked up in VideoDetailActivity.downloadModelMap, the status text and a
 * percentage bar. The rows are rebuilt from the map on each resume and on each downloadUpdate
 * callback, so what is shown is the map as of the last refresh. Tapping a row with status 5 hands
 * its local file to the player through VideoDetailActivity.playIntent, and other rows ignore taps.
 * The static main field refers to the instance from onCreate until onDestroy.
 */
package com.taldetro.vrgarden.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldetro.vrgarden.R;
import com.taldetro.vrgarden.adapter.SimpleRecyclerViewAdapter;
import com.taldetro.vrgarden.base.BaseBackActivity;
import com.taldetro.vrgarden.base.XApplication;
import com.taldetro.vrgarden.interfaces.IDownloadUpdate;
import com.taldetro.vrgarden.model.VideoModel;
import com.taldetro.vrgarden.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.util.FileUtil;

/**
 * The downloaded and downloading videos (every download that is not an APK) by title, with their
 * live state; a completed one plays its local file as VideoDetailActivity plays the video.
 */
public class LocalVideoActivity extends BaseBackActivity implements IDownloadUpdate {
    RecyclerView local_video_rec;
    TextView tv_empty;
    SimpleRecyclerViewAdapter<MyViewHolder> adapter;
    /**
     * Handed to the adapter as the same object, so initData must clear and refill it in place;
     * assigning a new list here would leave the adapter drawing the old one.
     */
    List<DownloadFileInfo> list = new ArrayList<>();

    /**
     * Static handle on the live screen: set in onCreate and reset to null in onDestroy.
     */
    public static LocalVideoActivity main = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video);
        main = this;
        SetTitle(getResources().getString(R.string.txt_local_video));
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        local_video_rec = (RecyclerView) findViewById(R.id.local_video_rec);
        local_video_rec.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SimpleRecyclerViewAdapter<MyViewHolder>(list, R.layout.item_list_local_video, this) {
            @Override
            public MyViewHolder buildHolder(View view) {
                return new MyViewHolder(view);
            }

            @Override
            public void bindData(MyViewHolder holder, int position) {
                final DownloadFileInfo info = list.get(position);
                // The download URL is the key VideoDetailActivity's download button uses when it
                // puts the video into this static map.
                final VideoModel model = VideoDetailActivity.downloadModelMap.get(info.getUrl());
                holder.tv_name.setText(VideoDetailActivity.getVideoTitle(model));
                holder.tv_status.setText(StringUtils.getDownloadStatus(LocalVideoActivity.this, info));
                // Status 5 shows a full bar without using the sizes. Otherwise the percent is
                // computed in long before the int cast, e.g. 30 of 120 bytes gives 3000 / 120 =
                // 25, and an unknown size of 0 shows 0 instead of dividing by zero.
                if (info.getStatus() == 5) {
                    holder.progressBar.setProgress(100);
                } else if (info.getFileSizeLong() > 0) {
                    holder.progressBar.setProgress((int) (info.getDownloadedSizeLong() * 100 / info.getFileSizeLong()));
                } else {
                    holder.progressBar.setProgress(0);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on rows with any other status do nothing.
                        if (info.getStatus() == 5) {
                            play(model, info);
                        }
                    }
                });
            }
        };
        local_video_rec.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        xApplication.changeModel("LocalVideoActivity");
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        main = null;
    }

    private void initData() {
        list.clear();
        for (DownloadFileInfo info : XApplication.getInstance().downloadFileMap.values()) {
            // The suffix is compared case-insensitively, so a name ending in .APK is left out too;
            // rows keep the map's iteration order.
            if (!"apk".equalsIgnoreCase(FileUtil.getFileSuffix(info.getFileName()))) {
                list.add(info);
            }
        }
        adapter.notifyDataSetChanged();
        if (list.isEmpty()) {
            local_video_rec.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);
        } else {
            local_video_rec.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.GONE);
        }
    }

    private void play(VideoModel model, DownloadFileInfo info) {
        startActivity(VideoDetailActivity.playIntent(model, Uri.fromFile(new File(info.getFilePath()))));
    }

    @Override
    public void downloadUpdate(DownloadFileInfo downloadFileInfo) {
        // main is set before the adapter is built in onCreate, so a callback in between would find
        // no adapter; the refresh waits until it exists.
        if (adapter != null) {
            initData();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_status;
        ProgressBar progressBar;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }
}
