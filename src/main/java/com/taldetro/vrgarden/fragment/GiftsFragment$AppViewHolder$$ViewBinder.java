/*
 * Fills an AppViewHolder's cover and title fields from its item view and clears them on unbind;
 * each lookup is required, so an item layout lacking either id fails at bind time rather than
 * leaving a null field.
 */
package com.taldetro.vrgarden.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.taldetro.vrgarden.R;

public class GiftsFragment$AppViewHolder$$ViewBinder<T extends GiftsFragment.AppViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_coverpic, "field 'iv_coverpic'");
    target.iv_coverpic = finder.castView(view, R.id.iv_coverpic, "field 'iv_coverpic'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  @Override public void unbind(T target) {
    target.iv_coverpic = null;
    target.tv_title = null;
  }
}
