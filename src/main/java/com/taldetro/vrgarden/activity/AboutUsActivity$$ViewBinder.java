/*
 * Binds the three layout views of AboutUsActivity to its fields and clears them again. bind looks
 * up each id under the given source, requiring it to exist, and casts it to the field's type.
 * unbind nulls the same fields so the activity no longer holds the views.
 */
package com.taldetro.vrgarden.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taldetro.vrgarden.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.layoutContent = finder.castView(view, R.id.layout_content, "field 'layoutContent'");
    view = finder.findRequiredView(source, R.id.fragment_pb, "field 'fragment_pb'");
    target.fragment_pb = finder.castView(view, R.id.fragment_pb, "field 'fragment_pb'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'content_layout'");
    target.content_layout = finder.castView(view, R.id.content_layout, "field 'content_layout'");
  }

  /**
   * Must null exactly the fields that bind sets; a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.layoutContent = null;
    target.fragment_pb = null;
    target.content_layout = null;
  }
}
