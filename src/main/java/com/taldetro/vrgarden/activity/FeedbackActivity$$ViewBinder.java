/*
 * Wires the two input fields and the submit view of FeedbackActivity to their fields. Clicks on
 * the submit view go to OnClick through a debouncing listener, which drops repeated clicks fired
 * in quick succession. unbind nulls the three fields, but the click listener stays on the view.
 */
package com.taldetro.vrgarden.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taldetro.vrgarden.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.et_email, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.et_email, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'OnClick'");
    target.tv_save = finder.castView(view, R.id.tv_save, "field 'tv_save'");
    // target is final so that the anonymous listener can still call it after bind returns.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.etContent = null;
    target.etEmail = null;
    target.tv_save = null;
  }
}
