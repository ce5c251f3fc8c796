/*
 * Shows one game or app and drives its download from the same screen. onCreate either takes a
 * GameModel from the "model" extra or fetches it by the "id" extra. Both routes end in initData,
 * which fills the header, loads the HTML description and swaps the spinner for the content.
 * Download state comes from xApplication.downloadFileMap, keyed by model.getPath().
 * changeDownloadState renders that entry and runs from initData, from onResume and from each
 * downloadUpdate call. The shared click listener reads the same entry to start, resume, install or
 * open the download.
 */
package com.taldetro.vrgarden.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.taldetro.vrgarden.R;
import com.taldetro.vrgarden.base.BaseBackActivity;
import com.taldetro.vrgarden.base.XApplication;
import com.taldetro.vrgarden.download.DownloadUtils;
import com.taldetro.vrgarden.http.HttpManager;
import com.taldetro.vrgarden.http.SimpleHttpCallBack;
import com.taldetro.vrgarden.interfaces.IDownloadUpdate;
import com.taldetro.vrgarden.model.GameModel;
import com.taldetro.vrgarden.utils.ApkUtil;
import com.taldetro.vrgarden.utils.CompatUtils;
import com.taldetro.vrgarden.utils.StringUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.util.FileUtil;

public class GameDetailActivity extends BaseBackActivity implements
        IDownloadUpdate {
    @Bind(R.id.fragment_pb)
    ProgressBar fragment_pb;
    @Bind(R.id.content_layout)
    FrameLayout content_layout;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.iv)
    RoundedImageView iv;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_size)
    TextView tvSize;
    @Bind(R.id.rb_star)
    RatingBar rbStar;
    @Bind(R.id.tv_download_count)
    TextView tvDownloadCount;
    @Bind(R.id.iv_download_status)
    ImageView ivDownloadStatus;
    @Bind(R.id.tv_download_status)
    TextView tvDownloadStatus;
    @Bind(R.id.layout_download_status)
    LinearLayout layoutDownloadStatus;
    @Bind(R.id.layout_content)
    LinearLayout layoutContent;
    @Bind(R.id.layout_webview)
    FrameLayout layoutWebView;
    /**
     * Set once, in onCreate or in the fetch callback. initData and changeDownloadState do nothing
     * while it is null, and the click listener is attached only after it has been set.
     */
    private GameModel model;
	/**
	 * Created only when the model has non-empty content. Otherwise it stays null, which onDestroy
	 * checks before destroying it.
	 */
	private WebView mWebView;
    /**
     * Chooses its action from the download entry for model.getPath(). With no entry, it starts a
     * new download of the full link and reports one hit. Status 5 installs or opens an apk, 6 and
     * 7 restart the entry's URL, and any other status is ignored.
     */
    private View.OnClickListener taskActionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DownloadFileInfo downloadFileInfo = xApplication.downloadFileMap
                    .get(model.getPath());
            if (downloadFileInfo != null) {
                switch (downloadFileInfo.getStatus()) {
                    case 5: // download completed
                        // Only files with an apk suffix, in any case, can be installed or opened;
                        // any other completed file just gets the completed label.
                        if ("apk".equalsIgnoreCase(FileUtil
                                .getFileSuffix(downloadFileInfo.getFileName()))) {
                            // The package name is read from the downloaded file so that it can be
                            // matched against the apps already installed.
                            String apkPackageName = ApkUtil
                                    .getUnInstallApkPackageName(getActivity(),
                                            downloadFileInfo.getFilePath());
                            boolean isInstalled = ApkUtil.checkAppInstalled(
                                    getActivity(), apkPackageName);
                            if (isInstalled) {
                                tvStatus.setText(getActivity().getString(R.string.main__open));
                                // If launching throws, the file is installed instead and the label
                                // falls back to not-installed.
                                try {
                                Intent intent = getActivity().getPackageManager()
                                            .getLaunchIntentForPackage(
                                                    apkPackageName);
                                getActivity().startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ApkUtil.installApk(getActivity(),
                                            downloadFileInfo.getFilePath());
                                    tvStatus.setText(getActivity().getString(R.string.main__no_install));
                                }

                            } else {
                                tvStatus.setText(getActivity().getString(R.string.main__no_install));
                                ApkUtil.installApk(getActivity(),
                                        downloadFileInfo.getFilePath());
                            }
                        } else {
                            tvStatus.setText(getActivity().getString(R.string.main__download_completed));
                        }
                        break;
                    case 6: // paused
                    case 7: // download error
                        // Resumes with the entry's own URL, not with the model's link.
                        FileDownloader.start(downloadFileInfo.getUrl());
                        break;
                    default:
                        // do nothing
                        break;
                }

            } else {
                // No entry yet, so this click starts the download and reports a hit for this id
                // with type "2". Both callbacks are empty, so a failed report goes unnoticed.
                FileDownloader.start(model.getApkFulllink());
                JSONObject jo = new JSONObject();
                jo.put("id",model.getId());
                jo.put("type","2");
                HttpManager.get("indexAction!addHot.do?", jo, new SimpleHttpCallBack(){
                    @Override
                    public void onSuccess(String result) {
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }
                });
            }
        }
    };
	/**
	 * Assigned in onCreate and cleared in onDestroy; being public and static, it lets other
	 * classes reach the current detail screen.
	 */
	public static GameDetailActivity main = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_detail);
        ButterKnife.bind(this);
        main=this;
        // The spinner stays up until initData runs, so a failed fetch leaves it showing.
        fragment_pb.setVisibility(View.VISIBLE);
        content_layout.setVisibility(View.GONE);
        SetTitle(getResources().getString(R.string.txt_game_detail));
        Intent intent = getIntent();
        // A "type" extra equal to "app" switches the title to the app-detail string; any other
        // value keeps the game title.
        if (intent != null) {
        	if(!TextUtils.isEmpty(intent.getStringExtra("type"))){
        		if(intent.getStringExtra("type").equals("app")){
        			SetTitle(getResources().getString(R.string.txt_app_detail));
        		}
        	}
            // A non-empty "id" takes precedence over the "model" extra. With neither, model stays
            // null and initData leaves the spinner visible.
            String gameid = intent.getStringExtra("id");
            if (TextUtils.isEmpty(gameid)) {
                model = (GameModel) intent.getSerializableExtra("model");
                initData();
            } else {
                GetModelByID(gameid);
            }
        }
    }
    @Override
	protected void onResume() {
		super.onResume();
        // Passes this screen's name to xApplication.changeModel, then redraws the download state,
        // since the download may have moved on while the screen was hidden.
        xApplication.changeModel("GameDetailActivity");
        changeDownloadState();
	}

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, and main is cleared last.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
        main = null;
    }
    /**
     * Only a response whose "code" is "0" replaces model. The parsed "gameBean" then goes through
     * DownloadUtils.processGameModel before use. initData is posted with runOnUiThread so its view
     * updates run on the UI thread, whichever thread delivers the callback. Any other code does
     * nothing, and an error only shows a network toast, which leaves the spinner visible.
     */
    private void GetModelByID(final String gid) {
        JSONObject jo = new JSONObject();
        jo.put("id", gid);
        HttpManager.get("gameToAppAction!getGameByID.do", jo,
                new SimpleHttpCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonobj = JSON.parseObject(result);
                        if (jsonobj.getString("code").equals("0")) {
                            model = JSON.parseObject(jsonobj.getString("gameBean"),GameModel.class);
                            model = DownloadUtils.processGameModel(model);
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
            layoutContent.setVisibility(View.VISIBLE);
            // XApplication.isZH picks the localized title; otherwise the English title is shown.
            if (XApplication.isZH) {
                tvName.setText(model.getTitle());
            } else {
                tvName.setText(model.getEnstitle());
            }
            String size = model.getSize();
            // An empty size clears the label rather than formatting an empty value into
            // txt_size_m.
            if (TextUtils.isEmpty(size)) {
                tvSize.setText("");
            } else {
                tvSize.setText(String.format(getString(R.string.txt_size_m), size));
            }
            tvDownloadCount.setText(String.format(getString(R.string.txt_download_count),model.getHot()));
            String imgPath = model.getPicpath();
			// With no picture path the image is cleared; otherwise Glide loads the URL built by
			// StringUtils.getImgUrl.
			if (TextUtils.isEmpty(imgPath)) {
				iv.setImageBitmap(null);
			} else {
				Glide.with(this)
						.load(StringUtils.getImgUrl(imgPath))
						.into(iv);
			}
            rbStar.setRating(StringUtils.getRating(model.getScore()));
            // The status layout and tvStatus both trigger the same download action.
            layoutDownloadStatus.setOnClickListener(taskActionOnClickListener);
            tvStatus.setOnClickListener(taskActionOnClickListener);
            if(!TextUtils.isEmpty(model.getContent())){
            	initWebView(model.getContent());
            }
            // The download state is drawn before the content is revealed, so the first visible
            // frame already shows the current status.
            changeDownloadState();
            fragment_pb.setVisibility(View.GONE);
            content_layout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Builds the description WebView in code and adds it to layoutWebView. It enables JavaScript
     * and zoom, uses a single-column layout and disables the cache. The content is wrapped by
     * StringUtils.getHtmlData before loadData. initData calls this only with non-empty content, so
     * the inner check repeats that guard.
     */
    private void initWebView(String content) {
    	mWebView = new WebView(this);
    	layoutWebView.addView(mWebView);
    	mWebView.getSettings().setJavaScriptEnabled(true);
    	mWebView.getSettings().setSupportZoom(true);
    	mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    	mWebView.getSettings().setDefaultTextEncodingName("utf-8");
    	mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    	mWebView.getSettings().setLoadsImagesAutomatically(true);
    	mWebView.setBackgroundColor(CompatUtils.getColor(this,R.color.bg_app)); 
    	if (!TextUtils.isEmpty(content)) {
    		mWebView.loadData(StringUtils.getHtmlData(content), "text/html; charset=utf-8", "utf-8");
    	}
    }      
    /**
     * Writes the entry's status as text on both tvStatus and tvDownloadStatus; some statuses also
     * change the icon or the progress bar. Status 5 shows open or install for an apk, depending on
     * whether its package is installed, and fills the bar. With no entry, the bar is full and
     * tvStatus offers the download along with the model's size.
     */
    private void changeDownloadState() {
        if (model != null) {
            DownloadFileInfo downloadFileInfo = xApplication.downloadFileMap
                    .get(model.getPath());
            if (downloadFileInfo != null) {
                switch (downloadFileInfo.getStatus()) {
                    case 0:
                        tvStatus.setText(R.string.main__can_not_download);
                        tvDownloadStatus.setText(R.string.main__can_not_download);
                        break;
                    case 1:
                        tvStatus.setText(R.string.main__waiting);
                        tvDownloadStatus.setText(R.string.main__waiting);
                        break;
                    case 2:
                        tvStatus.setText(R.string.main__getting_resource);
                        tvDownloadStatus.setText(R.string.main__getting_resource);
                        break;
                    case 3:
                        tvStatus.setText(R.string.main__connected_resource);
                        tvDownloadStatus.setText(R.string.main__connected_resource);
                        break;
                    case 4:
                        ivDownloadStatus.setImageResource(R.mipmap.game_pause);
                        // The float cast makes the division fractional; with integer division the
                        // result would stay 0 until the download finished. For example, 25 MB of
                        // 100 MB gives 0.25, so the bar reads 25 of 100 and the label reads "25%".
                        float percent = (float) downloadFileInfo
                                .getDownloadedSizeLong()
                                / downloadFileInfo.getFileSizeLong();
                        progressBar.setMax(100);
                        // The cast to int truncates, so 99.9 percent displays as 99.
                        progressBar.setProgress((int) (percent * 100));
                        tvDownloadStatus.setText(((int) (percent * 100)) + "%");
                        // tvStatus shows the downloaded size and the total size, both formatted,
                        // joined by a slash.
                        tvStatus.setText(StringUtils.formatSize(
                                        downloadFileInfo.getDownloadedSizeLong())
                                        + "/"
                                        + StringUtils.formatSize(downloadFileInfo
                                        .getFileSizeLong()));
                        break;
                    case 6:
                        tvStatus.setText(R.string.main__paused);
                        tvDownloadStatus.setText(R.string.main__paused);
                        // Paused swaps the icon back to the download image. Statuses other than 4,
                        // 5 and 6 leave the icon unchanged.
                        ivDownloadStatus.setImageResource(R.mipmap.game_download);
                        break;
                    case 7:
                        tvStatus.setText(R.string.main__download_error);
                        tvDownloadStatus.setText(R.string.main__download_error);
                        break;
                    case 9:
                        tvStatus.setText(R.string.main__retrying_connect_resource);
                        tvDownloadStatus.setText(R.string.main__retrying_connect_resource);
                        break;
                    case 8:
                        tvStatus.setText(R.string.main__file_not_exist);
                        tvDownloadStatus.setText(R.string.main__file_not_exist);
                        break;
                    case 5:
                        if ("apk".equalsIgnoreCase(FileUtil
                                .getFileSuffix(downloadFileInfo.getFileName()))) {
                            String apkPackageName = ApkUtil
                                    .getUnInstallApkPackageName(getActivity(),
                                            downloadFileInfo.getFilePath());
                            boolean isInstalled = ApkUtil.checkAppInstalled(
                                    getActivity(), apkPackageName);
                            if (isInstalled) {
                                tvStatus.setText(R.string.txt_open);
                                tvDownloadStatus.setText(R.string.txt_open);
                                ivDownloadStatus.setImageResource(R.mipmap.game_open);
                            } else {
                                tvStatus.setText(R.string.txt_install);
                                tvDownloadStatus.setText(R.string.txt_install);
                                ivDownloadStatus.setImageResource(R.mipmap.game_install);
                            }
                        } else {
                            tvStatus.setText(getActivity().getString(R.string.main__download_completed));
                            tvDownloadStatus.setText(getActivity().getString(R.string.main__download_completed));
                        }
                        progressBar.setProgress(100);
                        break;
                    default:
                        break;
                }
            } else {
				progressBar.setProgress(100);
                tvStatus.setText(String.format(getString(R.string.txt_download_detail),String.format(getString(R.string.txt_size_m), model.getSize())));
            }
        }
    }

    /**
     * Called through IDownloadUpdate. ivDownloadStatus is null before the views are bound and
     * again after unbind, and the redraw is skipped in both cases.
     */
    @Override
    public void downloadUpdate(DownloadFileInfo downloadFileInfo) {
        if (ivDownloadStatus != null) {
            changeDownloadState();
        }
    }
}
