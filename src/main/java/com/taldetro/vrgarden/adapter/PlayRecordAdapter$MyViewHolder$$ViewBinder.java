/*
 * Finds the four views of a play record row in a source and stores them in the matching fields of
 * a PlayRecordAdapter.MyViewHolder. unbind clears the same four fields.
 */
package com.taldetro.vrgarden.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.taldetro.vrgarden.R;

public class PlayRecordAdapter$MyViewHolder$$ViewBinder<T extends PlayRecordAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup must find its id, and the found view is cast to the field's type. A missing id or
   * a view of the wrong type stops binding with the quoted field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.playrecord_iv, "field 'playrecord_iv'");
    target.playrecord_iv = finder.castView(view, R.id.playrecord_iv, "field 'playrecord_iv'");
    view = finder.findRequiredView(source, R.id.playrecord_iv_type, "field 'playrecord_iv_type'");
    target.playrecord_iv_type = finder.castView(view, R.id.playrecord_iv_type, "field 'playrecord_iv_type'");
    view = finder.findRequiredView(source, R.id.playrecord_tv_title, "field 'playrecord_tv_title'");
    target.playrecord_tv_title = finder.castView(view, R.id.playrecord_tv_title, "field 'playrecord_tv_title'");
    view = finder.findRequiredView(source, R.id.playrecord_tv_time, "field 'playrecord_tv_time'");
    target.playrecord_tv_time = finder.castView(view, R.id.playrecord_tv_time, "field 'playrecord_tv_time'");
  }

  /**
   * Clears the four fields set by bind, so the holder drops its references to the row's views.
   */
  @Override public void unbind(T target) {
    target.playrecord_iv = null;
    target.playrecord_iv_type = null;
    target.playrecord_tv_title = null;
    target.playrecord_tv_time = null;
  }
}
