/*
 * Connects the gifts fragment to its inflated layout: bind looks up seven views by id and stores
 * each in the matching field, then attaches a click handler to three labels that forwards the
 * clicked view to changeFragment. unbind undoes only the field half, by nulling those seven
 * fields.
 */
package com.taldetro.vrgarden.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taldetro.vrgarden.R;

public class GiftsFragment$$ViewBinder<T extends GiftsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source, and castView fails if the view does not match the field's type.
    view = finder.findRequiredView(source, R.id.gifts_pb, "field 'gifts_pb'");
    target.gifts_pb = finder.castView(view, R.id.gifts_pb, "field 'gifts_pb'");
    view = finder.findRequiredView(source, R.id.gifts_scroll, "field 'gifts_scroll'");
    target.gifts_scroll = finder.castView(view, R.id.gifts_scroll, "field 'gifts_scroll'");
    view = finder.findRequiredView(source, R.id.gifts_rec_app, "field 'gifts_rec_app'");
    target.gifts_rec_app = finder.castView(view, R.id.gifts_rec_app, "field 'gifts_rec_app'");
    view = finder.findRequiredView(source, R.id.gifts_rec_game, "field 'gifts_rec_game'");
    target.gifts_rec_game = finder.castView(view, R.id.gifts_rec_game, "field 'gifts_rec_game'");
    view = finder.findRequiredView(source, R.id.gifts_rec_video, "field 'gifts_rec_video'");
    target.gifts_rec_video = finder.castView(view, R.id.gifts_rec_video, "field 'gifts_rec_video'");
    view = finder.findRequiredView(source, R.id.gifts_rec_product, "field 'gifts_rec_product'");
    target.gifts_rec_product = finder.castView(view, R.id.gifts_rec_product, "field 'gifts_rec_product'");
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    // The same target method is wired to all three labels; changeFragment tells them apart by the
    // id of the view it receives.
    view = finder.findRequiredView(source, R.id.gifts_tv_gamemore, "method 'changeFragment'");
    // The debouncing listener drops clicks that follow too closely after one it has just passed
    // on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeFragment(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gifts_tv_videomore, "method 'changeFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeFragment(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gifts_tv_productmore, "method 'changeFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeFragment(p0);
      }
    });
  }

  /**
   * The click listeners set in bind are not removed here; they stay on the views and still
   * reference target.
   */
  @Override public void unbind(T target) {
    target.gifts_pb = null;
    target.gifts_scroll = null;
    target.gifts_rec_app = null;
    target.gifts_rec_game = null;
    target.gifts_rec_video = null;
    target.gifts_rec_product = null;
    target.banner = null;
  }
}
