/*
 * Copies four views from the inflated layout into the fields of HotFragment that carry a Bind
 * annotation, and clears them again on unbind.
 */
package com.taldetro.vrgarden.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.taldetro.vrgarden.R;

public class HotFragment$$ViewBinder<T extends com.taldetro.vrgarden.fragment.HotFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up by id and then cast to its field's type; the quoted text names the
    // field in the error raised when a view is absent or of the wrong type.
    view = finder.findRequiredView(source, R.id.fragment_pb, "field 'fragment_pb'");
    target.fragment_pb = finder.castView(view, R.id.fragment_pb, "field 'fragment_pb'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'content_layout'");
    target.content_layout = finder.castView(view, R.id.content_layout, "field 'content_layout'");
    view = finder.findRequiredView(source, R.id.game_scrollview_tag3, "field 'myTagScrollView3'");
    target.myTagScrollView3 = finder.castView(view, R.id.game_scrollview_tag3, "field 'myTagScrollView3'");
    view = finder.findRequiredView(source, R.id.loadListView, "field 'loadListView'");
    target.loadListView = finder.castView(view, R.id.loadListView, "field 'loadListView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the views be released once they are unbound.
    target.fragment_pb = null;
    target.content_layout = null;
    target.myTagScrollView3 = null;
    target.loadListView = null;
  }
}
