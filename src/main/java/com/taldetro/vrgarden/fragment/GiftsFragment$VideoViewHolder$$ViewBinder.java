/*
 * Binds a VideoViewHolder's cover, title and summary views from an item view and nulls them on
 * unbind. Every lookup is required, so any item layout used with this holder must contain all
 * three ids, or binding fails.
 */
package com.taldetro.vrgarden.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.taldetro.vrgarden.R;

public class GiftsFragment$VideoViewHolder$$ViewBinder<T extends GiftsFragment.VideoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_coverpic, "field 'iv_coverpic'");
    target.iv_coverpic = finder.castView(view, R.id.iv_coverpic, "field 'iv_coverpic'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_summary, "field 'tv_summary'");
    target.tv_summary = finder.castView(view, R.id.tv_summary, "field 'tv_summary'");
  }

  @Override public void unbind(T target) {
    target.iv_coverpic = null;
    target.tv_title = null;
    target.tv_summary = null;
  }
}
