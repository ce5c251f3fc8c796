package com.taldetro.vrgarden.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taldetro.vrgarden.R;
import com.taldetro.vrgarden.view.MProgressBar;
import com.makeramen.roundedimageview.RoundedImageView;

public class GameAdapter$ViewHolder$$ViewBinder<T extends GameAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = (RoundedImageView) finder.castView(view, R.id.iv, "field 'iv'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = (View) finder.findRequiredView(source, R.id.tv_download_count, "field 'tvDownloadCount'");
    target.tvDownloadCount = (TextView) finder.castView(view, R.id.tv_download_count, "field 'tvDownloadCount'");
    view = (View) finder.findRequiredView(source, R.id.tv_size, "field 'tvSize'");
    target.tvSize = (TextView) finder.castView(view, R.id.tv_size, "field 'tvSize'");
    view = (View) finder.findRequiredView(source, R.id.tv_summary, "field 'tvSummary'");
    target.tvSummary = (TextView) finder.castView(view, R.id.tv_summary, "field 'tvSummary'");
    view = (View) finder.findRequiredView(source, R.id.game_btn_progress, "field 'gameBtnProgress'");
    target.gameBtnProgress = (MProgressBar) finder.castView(view, R.id.game_btn_progress, "field 'gameBtnProgress'");
    view = (View) finder.findRequiredView(source, R.id.game_btn_status, "field 'gameBtnStatus'");
    target.gameBtnStatus = (ImageView) finder.castView(view, R.id.game_btn_status, "field 'gameBtnStatus'");
    view = (View) finder.findRequiredView(source, R.id.layout_game_ext, "field 'layoutGameExt'");
    target.layoutGameExt = (RelativeLayout) finder.castView(view, R.id.layout_game_ext, "field 'layoutGameExt'");
    view = (View) finder.findRequiredView(source, R.id.game_btn_download, "field 'gameBtnDownload'");
    target.gameBtnDownload = (ImageView) finder.castView(view, R.id.game_btn_download, "field 'gameBtnDownload'");
    view = (View) finder.findRequiredView(source, R.id.game_btn_install, "field 'gameBtnInstall'");
    target.gameBtnInstall = (ImageView) finder.castView(view, R.id.game_btn_install, "field 'gameBtnInstall'");
    view = (View) finder.findRequiredView(source, R.id.game_btn_open, "field 'gameBtnOpen'");
    target.gameBtnOpen = (ImageView) finder.castView(view, R.id.game_btn_open, "field 'gameBtnOpen'");
    view = (View) finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = (TextView) finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = (View) finder.findRequiredView(source, R.id.layout_download, "field 'layoutDownload'");
    target.layoutDownload = (LinearLayout) finder.castView(view, R.id.layout_download, "field 'layoutDownload'");
  }

  @Override public void unbind(T target) {
    target.iv = null;
    target.tvName = null;
    target.tvDownloadCount = null;
    target.tvSize = null;
    target.tvSummary = null;
    target.gameBtnProgress = null;
    target.gameBtnStatus = null;
    target.layoutGameExt = null;
    target.gameBtnDownload = null;
    target.gameBtnInstall = null;
    target.gameBtnOpen = null;
    target.tvStatus = null;
    target.layoutDownload = null;
  }
}
