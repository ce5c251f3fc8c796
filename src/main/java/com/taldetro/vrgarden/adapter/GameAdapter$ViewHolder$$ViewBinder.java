/*
 * Looks up each of the thirteen views of a game list row in the given source and stores it in the
 * field of the same name on a GameAdapter.ViewHolder. It also clears those same fields again. bind
 * runs when a holder is built from an inflated row, and unbind is its counterpart. Both walk the
 * fields in one fixed order.
 */
package com.taldetro.vrgarden.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.taldetro.vrgarden.R;

public class GameAdapter$ViewHolder$$ViewBinder<T extends GameAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView fetches the view by id and fails with the quoted
   * field text if the row lacks it. castView then converts it to the field's declared type. A
   * layout without one of these ids, or with a view of another type under that id, stops binding
   * at that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local view variable is reused for every lookup, since each found view is needed only
    // until it is cast into its field.
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_download_count, "field 'tvDownloadCount'");
    target.tvDownloadCount = finder.castView(view, R.id.tv_download_count, "field 'tvDownloadCount'");
    view = finder.findRequiredView(source, R.id.tv_size, "field 'tvSize'");
    target.tvSize = finder.castView(view, R.id.tv_size, "field 'tvSize'");
    view = finder.findRequiredView(source, R.id.tv_summary, "field 'tvSummary'");
    target.tvSummary = finder.castView(view, R.id.tv_summary, "field 'tvSummary'");
    view = finder.findRequiredView(source, R.id.game_btn_progress, "field 'gameBtnProgress'");
    target.gameBtnProgress = finder.castView(view, R.id.game_btn_progress, "field 'gameBtnProgress'");
    view = finder.findRequiredView(source, R.id.game_btn_status, "field 'gameBtnStatus'");
    target.gameBtnStatus = finder.castView(view, R.id.game_btn_status, "field 'gameBtnStatus'");
    view = finder.findRequiredView(source, R.id.layout_game_ext, "field 'layoutGameExt'");
    target.layoutGameExt = finder.castView(view, R.id.layout_game_ext, "field 'layoutGameExt'");
    view = finder.findRequiredView(source, R.id.game_btn_download, "field 'gameBtnDownload'");
    target.gameBtnDownload = finder.castView(view, R.id.game_btn_download, "field 'gameBtnDownload'");
    view = finder.findRequiredView(source, R.id.game_btn_install, "field 'gameBtnInstall'");
    target.gameBtnInstall = finder.castView(view, R.id.game_btn_install, "field 'gameBtnInstall'");
    view = finder.findRequiredView(source, R.id.game_btn_open, "field 'gameBtnOpen'");
    target.gameBtnOpen = finder.castView(view, R.id.game_btn_open, "field 'gameBtnOpen'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.layout_download, "field 'layoutDownload'");
    target.layoutDownload = finder.castView(view, R.id.layout_download, "field 'layoutDownload'");
  }

  /**
   * Clears exactly the thirteen fields that bind set, so the holder no longer refers to the row's
   * views. Any later access to them yields null.
   */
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
