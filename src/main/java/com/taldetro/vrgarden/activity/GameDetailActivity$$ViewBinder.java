/*
 * Connects a GameDetailActivity's view fields to the views of its layout and clears them again.
 * bind looks up each id in source through the Finder, casts the view to the field's type and
 * stores it on the target. unbind nulls the same fourteen fields. bind must run after the layout
 * has been set, because the lookups search views that already exist, and a missing required view
 * makes the Finder fail.
 */
package com.taldetro.vrgarden.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taldetro.vrgarden.R;

public class GameDetailActivity$$ViewBinder<T extends GameDetailActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls finds one required view by id and then casts it to the declared field
     * type. The quoted field name only labels the error the Finder raises when the id is absent or
     * the view has the wrong type. No assignment depends on another, so their order carries no
     * meaning.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fragment_pb, "field 'fragment_pb'");
        target.fragment_pb = finder.castView(view, R.id.fragment_pb, "field 'fragment_pb'");
        view = finder.findRequiredView(source, R.id.content_layout, "field 'content_layout'");
        target.content_layout = finder.castView(view, R.id.content_layout, "field 'content_layout'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
        target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
        view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
        target.iv = finder.castView(view, R.id.iv, "field 'iv'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_size, "field 'tvSize'");
        target.tvSize = finder.castView(view, R.id.tv_size, "field 'tvSize'");
        view = finder.findRequiredView(source, R.id.rb_star, "field 'rbStar'");
        target.rbStar = finder.castView(view, R.id.rb_star, "field 'rbStar'");
        view = finder.findRequiredView(source, R.id.tv_download_count, "field 'tvDownloadCount'");
        target.tvDownloadCount = finder.castView(view, R.id.tv_download_count, "field 'tvDownloadCount'");
        view = finder.findRequiredView(source, R.id.iv_download_status, "field 'ivDownloadStatus'");
        target.ivDownloadStatus = finder.castView(view, R.id.iv_download_status, "field 'ivDownloadStatus'");
        view = finder.findRequiredView(source, R.id.tv_download_status, "field 'tvDownloadStatus'");
        target.tvDownloadStatus = finder.castView(view, R.id.tv_download_status, "field 'tvDownloadStatus'");
        view = finder.findRequiredView(source, R.id.layout_download_status, "field 'layoutDownloadStatus'");
        target.layoutDownloadStatus = finder.castView(view, R.id.layout_download_status, "field 'layoutDownloadStatus'");
        view = finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
        target.layoutContent = finder.castView(view, R.id.layout_content, "field 'layoutContent'");
        view = finder.findRequiredView(source, R.id.layout_webview, "field 'layoutWebView'");
        target.layoutWebView = finder.castView(view, R.id.layout_webview, "field 'layoutWebView'");
    }

    /**
     * Nulls every bound field so the activity stops holding its views. After this runs,
     * GameDetailActivity.downloadUpdate finds ivDownloadStatus null and skips its redraw.
     */
    @Override
    public void unbind(T target) {
        target.fragment_pb = null;
        target.content_layout = null;
        target.progressBar = null;
        target.tvStatus = null;
        target.iv = null;
        target.tvName = null;
        target.tvSize = null;
        target.rbStar = null;
        target.tvDownloadCount = null;
        target.ivDownloadStatus = null;
        target.tvDownloadStatus = null;
        target.layoutDownloadStatus = null;
        target.layoutContent = null;
        target.layoutWebView = null;
    }
}
