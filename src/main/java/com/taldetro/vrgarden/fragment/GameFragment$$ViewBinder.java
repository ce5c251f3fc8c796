/*
 * Connects the four view fields of GameFragment to views found in a source and clears them again.
 * bind looks each id up through the finder, which requires the view to exist, and casts it to the
 * field's type. unbind sets the same four fields to null, so the fragment stops holding those
 * views after it is unbound.
 */
package com.taldetro.vrgarden.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.taldetro.vrgarden.R;

public class GameFragment$$ViewBinder<T extends GameFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in any error that ButterKnife reports for a missing or
    // mistyped view.
    view = finder.findRequiredView(source, R.id.fragment_pb, "field 'fragment_pb'");
    target.fragment_pb = finder.castView(view, R.id.fragment_pb, "field 'fragment_pb'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'content_layout'");
    target.content_layout = finder.castView(view, R.id.content_layout, "field 'content_layout'");
    view = finder.findRequiredView(source, R.id.game_scrollview_tag3, "field 'myTagScrollView3'");
    target.myTagScrollView3 = finder.castView(view, R.id.game_scrollview_tag3, "field 'myTagScrollView3'");
    view = finder.findRequiredView(source, R.id.loadListView, "field 'loadListView'");
    target.loadListView = finder.castView(view, R.id.loadListView, "field 'loadListView'");
  }

  @Override public void unbind(T target) {
    target.fragment_pb = null;
    target.content_layout = null;
    target.myTagScrollView3 = null;
    target.loadListView = null;
  }
}
