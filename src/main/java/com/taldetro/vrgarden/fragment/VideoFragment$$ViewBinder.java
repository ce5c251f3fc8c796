/*
 * Connects five views of a VideoFragment to its fields once its layout is inflated, and detaches
 * them again. bind finds each view by id and casts it to the field's type. unbind sets the same
 * fields to null, so it pairs with an earlier bind on the same target.
 */
package com.taldetro.vrgarden.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.taldetro.vrgarden.R;

public class VideoFragment$$ViewBinder<T extends com.taldetro.vrgarden.fragment.VideoFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required. A missing view or a wrong type makes ButterKnife throw, and the
   * quoted text names the field in that error.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_pb, "field 'fragment_pb'");
    target.fragment_pb = finder.castView(view, R.id.fragment_pb, "field 'fragment_pb'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'content_layout'");
    target.content_layout = finder.castView(view, R.id.content_layout, "field 'content_layout'");
    view = finder.findRequiredView(source, R.id.video_scrollview_tag2, "field 'myTagScrollView2'");
    target.myTagScrollView2 = finder.castView(view, R.id.video_scrollview_tag2, "field 'myTagScrollView2'");
    view = finder.findRequiredView(source, R.id.video_scrollview_tag3, "field 'myTagScrollView3'");
    target.myTagScrollView3 = finder.castView(view, R.id.video_scrollview_tag3, "field 'myTagScrollView3'");
    view = finder.findRequiredView(source, R.id.video_recycler_data, "field 'video_recycler_data'");
    target.video_recycler_data = finder.castView(view, R.id.video_recycler_data, "field 'video_recycler_data'");
  }

  /**
   * Drops the references set in bind, and the fields stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.fragment_pb = null;
    target.content_layout = null;
    target.myTagScrollView2 = null;
    target.myTagScrollView3 = null;
    target.video_recycler_data = null;
  }
}
