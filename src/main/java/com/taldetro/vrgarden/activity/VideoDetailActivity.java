/*
 * Takes the video id from the intent's "id" extra and fetches the video. On a reply code of "0" it
 * fills the cover, title, summary and description in Chinese or English according to
 * XApplication.isZH. Every download lookup here uses the video's fulllink as the key into the
 * application's download map. Play uses the local file when that entry has status 5 and the link
 * otherwise; download starts a missing entry or restarts one with status 6 or 7. The status line
 * and bar are redrawn from that entry on resume and on each downloadUpdate callback, and
 * getVideoTitle and playIntent are static so LocalVideoActivity builds the same title and player
 * intent.
 */
package com.taldetro.vrgarden.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.taldetro.vrgarden.R;
import com.taldetro.vrgarden.base.BaseBackActivity;
import com.taldetro.vrgarden.base.XApplication;
import com.taldetro.vrgarden.http.HttpManager;
import com.taldetro.vrgarden.http.SimpleHttpCallBack;
import com.taldetro.vrgarden.interfaces.IDownloadUpdate;
import com.taldetro.vrgarden.model.VideoModel;
import com.taldetro.vrgarden.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;

/**
 * One video by its "id": cover, texts, play (hands the video to the VR player) and download with
 * its live state.
 */
public class VideoDetailActivity extends BaseBackActivity implements IDownloadUpdate, View.OnClickListener {
    ProgressBar fragment_pb;
    View content_layout;
    ImageView iv_cover;
    TextView tv_title;
    TextView tv_summary;
    TextView tv_description;
    Button btn_play;
    Button btn_download;
    TextView tv_status;
    ProgressBar progressBar;
    /**
     * Null until the server answers; onClick and changeDownloadState both return early without it,
     * so the buttons do nothing before the data arrives.
     */
    private VideoModel model;

    /**
     * Static handle on the live screen, set in onCreate and reset to null in onDestroy.
     */
    public static VideoDetailActivity main = null;
    // The video of each download started here, by its URL, so that LocalVideoActivity plays it as this screen does.
    public static Map<String, VideoModel> downloadModelMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        main = this;
        initView();
        fragment_pb.setVisibility(View.VISIBLE);
        content_layout.setVisibility(View.GONE);
        SetTitle(getResources().getString(R.string.txt_video_detail));
        Intent intent = getIntent();
        if (intent != null) {
            String vid = intent.getStringExtra("id");
            if (!TextUtils.isEmpty(vid)) {
                GetModelByID(vid);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        xApplication.changeModel("VideoDetailActivity");
        // Redraws the download state in case it changed while another screen was in front; before
        // the model arrives this does nothing.
        changeDownloadState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        main = null;
    }

    private void initView() {
        fragment_pb = (ProgressBar) findViewById(R.id.fragment_pb);
        content_layout = findViewById(R.id.content_layout);
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_summary = (TextView) findViewById(R.id.tv_summary);
        tv_description = (TextView) findViewById(R.id.tv_description);
        btn_play = (Button) findViewById(R.id.btn_play);
        btn_play.setOnClickListener(this);
        btn_download = (Button) findViewById(R.id.btn_download);
        btn_download.setOnClickListener(this);
        tv_status = (TextView) findViewById(R.id.tv_status);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    private void GetModelByID(final String vid) {
        JSONObject jo = new JSONObject();
        jo.put("id", vid);
        HttpManager.get("videoToAppAction!getVideoByID.do?", jo,
                new SimpleHttpCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonobj = JSON.parseObject(result);
                        if (jsonobj.getString("code").equals("0")) {
                            model = JSON.parseObject(jsonobj.getString("videoBean"), VideoModel.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initData();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        showToast(getResources().getString(R.string.error_net));
                    }
                });
    }

    private void initData() {
        if (model != null) {
            Glide.with(this)
                    .load(StringUtils.getImgUrl(model.getCoverpic()))
                    .placeholder(R.mipmap.image_loading)
                    .into(iv_cover);
            tv_title.setText(getVideoTitle(model));
            // isZH picks the plain fields, otherwise the "ens" ones; the title goes through
            // getVideoTitle for the same choice.
            if (XApplication.isZH) {
                tv_summary.setText(model.getSummary());
                tv_description.setText(model.getDescription());
            } else {
                tv_summary.setText(model.getEnssummary());
                tv_description.setText(model.getEnsdescription());
            }
            // Called here because the map key, fulllink, is only known once the model has parsed.
            changeDownloadState();
            fragment_pb.setVisibility(View.GONE);
            content_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires a non-null model, as it dereferences it directly.
     */
    static String getVideoTitle(VideoModel model) {
        if (XApplication.isZH) {
            return model.getTitle();
        } else {
            return model.getEnstitle();
        }
    }

    /** The player's intent for the video at uri: its id, title, flags and cover go with it for the play record. */
    static Intent playIntent(VideoModel model, Uri uri) {
        Intent intent = new Intent("vrplayer.intent.action.PLAY");
        // setDataAndType is used because setData and setType each clear the other.
        intent.setDataAndType(uri, "video/*");
        intent.putExtra("id", model.getId());
        intent.putExtra("videotitle", getVideoTitle(model));
        intent.putExtra("type", model.getVideoflag());
        intent.putExtra("real3d", model.getReal3d());
        intent.putExtra("imagepath", StringUtils.getImgUrl(model.getCoverpic()));
        return intent;
    }

    @Override
    public void onClick(View v) {
        if (model == null) {
            return;
        }
        // Looked up once per click under fulllink, the same key changeDownloadState and
        // downloadModelMap use.
        DownloadFileInfo downloadFileInfo = xApplication.downloadFileMap.get(model.getFulllink());
        switch (v.getId()) {
            case R.id.btn_play:
                // A completed download plays from its local file, anything else from the server.
                Uri uri;
                // Example: status 5 with a stored path gives a file URI of that path, while a
                // missing entry or status 6 streams from fulllink.
                if (downloadFileInfo != null && downloadFileInfo.getStatus() == 5) {
                    uri = Uri.fromFile(new File(downloadFileInfo.getFilePath()));
                } else {
                    uri = Uri.parse(model.getFulllink());
                }
                startActivity(playIntent(model, uri));
                break;
            case R.id.btn_download:
                // The video is recorded before starting, and on every press, so LocalVideoActivity
                // can title the download from its first appearance.
                downloadModelMap.put(model.getFulllink(), model);
                // Only a missing entry or status 6 or 7 starts a download; any other status leaves
                // the press without effect.
                if (downloadFileInfo == null) {
                    FileDownloader.start(model.getFulllink());
                } else if (downloadFileInfo.getStatus() == 6 || downloadFileInfo.getStatus() == 7) {
                    // paused or download error: start it again, as GameDetailActivity does
                    FileDownloader.start(downloadFileInfo.getUrl());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the status text and percent of the fulllink entry, or the start-download text and an
     * empty bar when there is none.
     */
    private void changeDownloadState() {
        if (model != null) {
            DownloadFileInfo downloadFileInfo = xApplication.downloadFileMap.get(model.getFulllink());
            if (downloadFileInfo != null) {
                tv_status.setText(StringUtils.getDownloadStatus(this, downloadFileInfo));
                // With an unknown size of 0 the bar keeps its previous value. Otherwise, e.g. 45
                // of 180 bytes gives 4500 / 180 = 25 percent, computed in long before the int
                // cast.
                if (downloadFileInfo.getFileSizeLong() > 0) {
                    progressBar.setProgress((int) (downloadFileInfo.getDownloadedSizeLong() * 100 / downloadFileInfo.getFileSizeLong()));
                }
            } else {
                tv_status.setText(R.string.main__start_download);
                progressBar.setProgress(0);
            }
        }
    }

    @Override
    public void downloadUpdate(DownloadFileInfo downloadFileInfo) {
        // main is set before initView in onCreate, so a callback in between would find no views;
        // tv_status being set shows they are all ready.
        if (tv_status != null) {
            changeDownloadState();
        }
    }
}
