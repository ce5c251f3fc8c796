/*
 * Fills the rows of a game list. Each row shows a localized title and summary, a thumbnail, a hot
 * count, a size and a download control. The look and the click action of that control come from
 * the DownloadFileInfo that xApplication.downloadFileMap holds under the game's path. getView
 * first resets the row to a plain download button, then switches on the numeric download status to
 * set visibility, progress and status text. The click listener captures that same
 * DownloadFileInfo, so a click acts on the status as it stood when the row was last drawn.
 * showView and hideView only switch views between VISIBLE and GONE.
 */
package com.taldetro.vrgarden.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.taldetro.vrgarden.R;
import com.taldetro.vrgarden.base.XApplication;
import com.taldetro.vrgarden.db.GameDB;
import com.taldetro.vrgarden.http.HttpManager;
import com.taldetro.vrgarden.http.SimpleHttpCallBack;
import com.taldetro.vrgarden.model.GameModel;
import com.taldetro.vrgarden.utils.ApkUtil;
import com.taldetro.vrgarden.utils.StringUtils;
import com.taldetro.vrgarden.view.MProgressBar;
import com.makeramen.roundedimageview.RoundedImageView;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.util.FileUtil;

/**
 * Keeps the Context for strings, package queries and starting activities, and keeps xApplication
 * for its shared download map.
 */
public class GameAdapter extends AdapterBase<GameModel> {
    Context context;
    private XApplication xApplication;

    public GameAdapter(Context context, XApplication xApplication) {
        super(context);
        this.context = context;
        this.xApplication = xApplication;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and bound through ViewHolder, and the holder is stored as the
        // view's tag. A recycled row reuses the holder from its tag, so every field set below must
        // be set again for the current game.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.item_list_game, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GameModel model = getItem(position);
        // The static isZH flag picks the Chinese title and summary. Otherwise the ens fields are
        // used.
        if (XApplication.isZH) {
            holder.tvName.setText(model.getTitle());
            holder.tvSummary.setText(model.getSummary());
        } else {
            holder.tvName.setText(model.getEnstitle());
            holder.tvSummary.setText(model.getEnssummary());
        }
        String imgPath = model.getPicpath();
        // An empty picture path clears the image, so a recycled row does not keep the previous
        // game's thumbnail.
        if (TextUtils.isEmpty(imgPath)) {
            holder.iv.setImageBitmap(null);
        } else {
            Glide.with(getContext())
                    .load(StringUtils.getImgUrl(imgPath))
                    .placeholder(R.mipmap.image_loading)
                    .into(holder.iv);
        }

        holder.tvDownloadCount.setText(String.format(getContext().getString(R.string.txt_download_count),
                model.getHot()));
        String size = model.getSize();
        // An empty size shows a blank text rather than formatting an empty value into the size
        // template.
        if (TextUtils.isEmpty(size)) {
            holder.tvSize.setText("");
        } else {
            holder.tvSize.setText(String.format(getContext().getString(R.string.txt_size_m),
                    size));
        }

        // The anonymous click listener needs a final reference, and holder itself is reassigned
        // above.
        final ViewHolder finalHolder = holder;

        // The map is keyed by the model's path. No entry means no known download, and the row then
        // offers to start one.
        final DownloadFileInfo downloadFileInfo = xApplication.downloadFileMap.get(model.getPath());
        // A recycled row may still show another game's state: start from the download button.
        showView(holder.layoutGameExt);
        holder.gameBtnStatus.setImageResource(R.mipmap.game_btn_download);
        hideView(holder.gameBtnDownload, holder.gameBtnInstall, holder.gameBtnOpen);
        // A max of 1 and progress of 0 show an empty bar. Only status 4 sets a real percentage.
        holder.gameBtnProgress.setMax(1);
        holder.gameBtnProgress.setProgress(0);
        if (downloadFileInfo != null) {
            // Statuses 1, 2, 3, 8, 0 and 9 only change the status text and keep the reset download
            // button. Statuses 5, 6, 7 and 4 also change the buttons or trigger work.
            switch (downloadFileInfo.getStatus()) {
                case 5:
                    // For a finished download, only a file with an apk suffix gets open or install
                    // handling. The package name is read from the downloaded archive and checked
                    // against installed apps. Both branches hide layoutGameExt and show one action
                    // button.
                    String suffix = FileUtil.getFileSuffix(downloadFileInfo.getFileName());
                    if ("apk".equalsIgnoreCase(suffix)) {
                        String packageName = ApkUtil.getUnInstallApkPackageName(context, downloadFileInfo.getFilePath());
                        boolean isInstall = ApkUtil.checkAppInstalled(context, packageName);
                        if (isInstall) {
                            showView(holder.gameBtnOpen);
                            hideView(holder.layoutGameExt, holder.gameBtnDownload, holder.gameBtnInstall);
                            holder.tvStatus.setText(context.getString(R.string.main__open));
                        } else {
                            showView(holder.gameBtnInstall);
                            hideView(holder.layoutGameExt, holder.gameBtnDownload, holder.gameBtnOpen);
                            holder.tvStatus.setText(context.getString(R.string.main__install));
                        }
                    } else {
                        holder.tvStatus.setText(context.getString(R.string.main__download_completed));
                    }

                    break;
                case 1:
                    holder.tvStatus.setText(context.getString(R.string.main__waiting));
                    break;
                case 6:
                    holder.tvStatus.setText(context.getString(R.string.main__paused));
                    showView(holder.layoutGameExt);
                    holder.gameBtnStatus.setImageResource(R.mipmap.game_btn_play_nor);
                    hideView(holder.gameBtnDownload, holder.gameBtnInstall, holder.gameBtnOpen);
                    break;
                case 7:
                    holder.tvStatus.setText(context.getString(R.string.main__download_error));
                    // While taskId is below 9, a failed download is deleted (the true flag asks
                    // for the downloaded file to be removed as well) and restarted from the apk
                    // link. The model then gets that link as its path and taskId 10 and is saved.
                    // Because 10 is not below 9, a later redraw of the same model does not restart
                    // it again. This runs during drawing, not on a click.
                    if (model.getTaskId() < 9) {
                        FileDownloader.delete(downloadFileInfo.getUrl(), true, null);
                        FileDownloader.start(model.getApkFulllink());
                        GameDB db = new GameDB();
                        model.setPath(model.getApkFulllink());
                        model.setTaskId(10);
                        db.SaveModel(model);
                    }
                    break;
                case 4:
                    holder.tvStatus.setText(context.getString(R.string.main__downloading));
                    // The downloaded share of the file becomes a percent on a 0 to 100 bar. For
                    // example, 30 MB of 120 MB gives 0.25, which is shown as 25.
                    float progress = (float) downloadFileInfo.getDownloadedSizeLong() / downloadFileInfo.getFileSizeLong();
                    holder.gameBtnProgress.setMax(100);
                    holder.gameBtnProgress.setProgress((int) (progress * 100));
                    showView(holder.layoutGameExt);
                    holder.gameBtnStatus.setImageResource(R.mipmap.game_btn_progressbar_nor);
                    hideView(holder.gameBtnInstall, holder.gameBtnDownload, holder.gameBtnOpen);
                    break;
                case 2:
                    holder.tvStatus.setText(context.getString(R.string.main__getting_resource));
                    break;
                case 3:
                    holder.tvStatus.setText(context.getString(R.string.main__connected_resource));
                    break;
                case 8:
                    holder.tvStatus.setText(context.getString(R.string.main__file_not_exist));
                    break;
                case 0:
                    holder.tvStatus.setText(context.getString(R.string.main__can_not_download));
                    break;
                case 9:
                    holder.tvStatus.setText(context.getString(R.string.main__retrying_connect_resource));
                    break;
            }
        } else {
            holder.tvStatus.setText(context.getString(R.string.main__start_download));
        }
        // The listener is set on every getView, so it replaces the one left by the row's previous
        // game.
        holder.layoutDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadFileInfo != null) {
                    switch (downloadFileInfo.getStatus()) {
                        // A finished apk that is installed is launched through its launch intent.
                        // If the lookup or the launch throws, the code falls back to the installer
                        // for the downloaded file and shows the not-installed text. An apk that is
                        // not installed goes straight to the installer.
                        case 5:
                            String suffix = FileUtil.getFileSuffix(downloadFileInfo.getFileName());
                            if ("apk".equalsIgnoreCase(suffix)) {
                                String packageName = ApkUtil.getUnInstallApkPackageName(context, downloadFileInfo.getFilePath());
                                boolean isInstall = ApkUtil.checkAppInstalled(context, packageName);
                                if (isInstall) {
                                    finalHolder.tvStatus.setText(context.getString(R.string.main__open));
                                    try {
                                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ApkUtil.installApk(context, downloadFileInfo.getFilePath());
                                        finalHolder.tvStatus.setText(context.getString(R.string.main__no_install));
                                    }
                                } else {
                                    finalHolder.tvStatus.setText(context.getString(R.string.main__no_install));
                                    ApkUtil.installApk(context, downloadFileInfo.getFilePath());
                                }
                            } else {
                                finalHolder.tvStatus.setText(context.getString(R.string.main__download_completed));
                            }
                            break;
                        // Error and paused downloads are started again by their URL. Clicks in any
                        // other status do nothing.
                        case 7:
                        case 6:
                            FileDownloader.start(downloadFileInfo.getUrl());
                            break;
                    }
                } else {
                    // With no download entry, a click starts one from the apk link and reports a
                    // hot count for this game id with type "2". Both callbacks are empty, so the
                    // server's reply or failure is ignored.
                    FileDownloader.start(model.getApkFulllink());
                    JSONObject json = new JSONObject();
                    json.put("id", model.getId());
                    json.put("type", "2");
                    HttpManager.get("indexAction!addHot.do?", json, new SimpleHttpCallBack() {
                        @Override
                        public void onSuccess(String result) {
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                        }
                    });
                }
            }
        });

        return convertView;
    }

    /**
     * Only views that are GONE become VISIBLE, so a view set to INVISIBLE elsewhere stays
     * invisible.
     */
    public void showView(View... v) {
        for (View view : v) {
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only VISIBLE views are set to GONE, and an INVISIBLE view is left as it is.
     */
    public void hideView(View... v) {
        for (View view : v) {
            if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds one row's views, bound by id in the constructor. Each field's type must match the view
     * in item_list_game.
     */
    public class ViewHolder {
        @Bind(R.id.iv)
        RoundedImageView iv;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_download_count)
        TextView tvDownloadCount;
        @Bind(R.id.tv_size)
        TextView tvSize;
        @Bind(R.id.tv_summary)
        TextView tvSummary;
        @Bind(R.id.game_btn_progress)
        MProgressBar gameBtnProgress;
        @Bind(R.id.game_btn_status)
        ImageView gameBtnStatus;
        @Bind(R.id.layout_game_ext)
        RelativeLayout layoutGameExt;
        @Bind(R.id.game_btn_download)
        ImageView gameBtnDownload;
        @Bind(R.id.game_btn_install)
        ImageView gameBtnInstall;
        @Bind(R.id.game_btn_open)
        ImageView gameBtnOpen;
        @Bind(R.id.tv_status)
        TextView tvStatus;
        @Bind(R.id.layout_download)
        LinearLayout layoutDownload;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
