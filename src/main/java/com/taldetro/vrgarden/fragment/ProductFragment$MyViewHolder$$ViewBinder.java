/*
 * Does the same job for one row of the product grids, filling the cover image and the two text
 * fields from an item view by id. unbind sets those three fields back to null. MyViewHolder's
 * constructor calls ButterKnife.bind, and that call is what runs this binder.
 */
package com.taldetro.vrgarden.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.taldetro.vrgarden.R;

public class ProductFragment$MyViewHolder$$ViewBinder<T extends ProductFragment.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_coverpic, "field 'iv_coverpic'");
    target.iv_coverpic = finder.castView(view, R.id.iv_coverpic, "field 'iv_coverpic'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_summary, "field 'tv_summary'");
    target.tv_summary = finder.castView(view, R.id.tv_summary, "field 'tv_summary'");
  }

  @Override
  public void unbind(T target) {
    target.iv_coverpic = null;
    target.tv_title = null;
    target.tv_summary = null;
  }
}
