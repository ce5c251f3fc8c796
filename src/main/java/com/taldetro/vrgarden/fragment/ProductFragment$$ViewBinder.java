/*
 * Connects a ProductFragment's view fields to the views of its inflated layout, and clears them
 * again. bind looks up each of the five ids in the source view through the finder and casts the
 * result to the type of the field it fills. unbind sets the same five fields back to null.
 */
package com.taldetro.vrgarden.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.taldetro.vrgarden.R;

public class ProductFragment$$ViewBinder<T extends ProductFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the layout, and the quoted text names the field
    // in that failure message.
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb, "field 'pb'");
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
    view = finder.findRequiredView(source, R.id.product_rec_hot, "field 'product_rec_hot'");
    target.product_rec_hot = finder.castView(view, R.id.product_rec_hot, "field 'product_rec_hot'");
    view = finder.findRequiredView(source, R.id.product_rec_all, "field 'product_rec_all'");
    target.product_rec_all = finder.castView(view, R.id.product_rec_all, "field 'product_rec_all'");
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
  }

  @Override
  public void unbind(T target) {
    // Dropping these references means the fragment no longer holds views from a layout it has let
    // go of.
    target.pb = null;
    target.scroll = null;
    target.product_rec_hot = null;
    target.product_rec_all = null;
    target.banner = null;
  }
}
