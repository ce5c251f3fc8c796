/*
 * Connects UserDetailsEditActivity's progress bar and content layout to their views. bind looks up
 * each one by id in the source, and a missing id fails at bind time. unbind nulls both fields so
 * the activity no longer holds them.
 */
package com.taldetro.vrgarden.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taldetro.vrgarden.R;

public class UserDetailsEditActivity$$ViewBinder<T extends UserDetailsEditActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_pb, "field 'fragment_pb'");
    target.fragment_pb = finder.castView(view, R.id.fragment_pb, "field 'fragment_pb'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'content_layout'");
    target.content_layout = finder.castView(view, R.id.content_layout, "field 'content_layout'");
  }

  @Override public void unbind(T target) {
    target.fragment_pb = null;
    target.content_layout = null;
  }
}
