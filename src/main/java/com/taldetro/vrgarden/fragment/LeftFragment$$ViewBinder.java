/*
 * Connects LeftFragment's layout to the fragment. bind looks up each required view in the inflated
 * source and stores nine of them in the fragment's fields. It also sends clicks on ten views to
 * the fragment's single onClick(View), which branches on the view id. The binder keeps no state of
 * its own; each listener captures the target passed to bind. unbind clears those nine fields,
 * while the click-only views and their listeners are released with the view tree.
 */
package com.taldetro.vrgarden.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taldetro.vrgarden.R;

/**
 * T is bounded by LeftFragment so the binder can write the fragment's package-private fields and
 * call its onClick directly from the same package.
 */
public class LeftFragment$$ViewBinder<T extends com.taldetro.vrgarden.fragment.LeftFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field or method when the id is
    // missing from the layout, so a renamed or removed id fails at bind time instead of as a later
    // null dereference; the one local view is reused for every lookup.
    view = finder.findRequiredView(source, R.id.left_layout_user, "field 'left_layout_user'");
    // castView converts the found View to the field's declared type, here the LinearLayout
    // declared on the fragment, and reports the quoted field name if the types don't match.
    target.left_layout_user = finder.castView(view, R.id.left_layout_user, "field 'left_layout_user'");
    view = finder.findRequiredView(source, R.id.layout_signin, "field 'layout_signin' and method 'onClick'");
    target.layout_signin = finder.castView(view, R.id.layout_signin, "field 'layout_signin'");
    // The debouncing listener drops a second click that arrives before it re-enables itself, so a
    // quick double tap gives one onClick call; every listener here passes the clicked view on so
    // the fragment can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_signout, "field 'layout_signout' and method 'onClick'");
    target.layout_signout = finder.castView(view, R.id.layout_signout, "field 'layout_signout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_edit_civ_in, "field 'user_edit_civ_in'");
    target.user_edit_civ_in = finder.castView(view, R.id.user_edit_civ_in, "field 'user_edit_civ_in'");
    view = finder.findRequiredView(source, R.id.user_edit_civ_out, "field 'user_edit_civ_out'");
    target.user_edit_civ_out = finder.castView(view, R.id.user_edit_civ_out, "field 'user_edit_civ_out'");
    view = finder.findRequiredView(source, R.id.left_fragment_tv_nickname, "field 'left_fragment_tv_nickname'");
    target.left_fragment_tv_nickname = finder.castView(view, R.id.left_fragment_tv_nickname, "field 'left_fragment_tv_nickname'");
    view = finder.findRequiredView(source, R.id.left_fragment_tv_motto, "field 'left_fragment_tv_motto'");
    target.left_fragment_tv_motto = finder.castView(view, R.id.left_fragment_tv_motto, "field 'left_fragment_tv_motto'");
    view = finder.findRequiredView(source, R.id.left_fragment_iv_sex, "field 'left_fragment_iv_sex'");
    target.left_fragment_iv_sex = finder.castView(view, R.id.left_fragment_iv_sex, "field 'left_fragment_iv_sex'");
    view = finder.findRequiredView(source, R.id.layout_out, "field 'layout_out' and method 'onClick'");
    target.layout_out = finder.castView(view, R.id.layout_out, "field 'layout_out'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views are click targets only: no field holds them, which is why unbind
    // leaves them alone.
    view = finder.findRequiredView(source, R.id.layout_setting, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_product, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_playrecord, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_aboutUs, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_feedback, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_local_video, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_local_testing, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the nine fields set in bind so the fragment no longer keeps the destroyed view
   * hierarchy reachable; listeners stay on their views and go away with them.
   */
  @Override public void unbind(T target) {
    target.left_layout_user = null;
    target.layout_signin = null;
    target.layout_signout = null;
    target.user_edit_civ_in = null;
    target.user_edit_civ_out = null;
    target.left_fragment_tv_nickname = null;
    target.left_fragment_tv_motto = null;
    target.left_fragment_iv_sex = null;
    target.layout_out = null;
  }
}
