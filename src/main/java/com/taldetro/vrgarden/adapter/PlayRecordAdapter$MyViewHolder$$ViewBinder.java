package com.taldetro.vrgarden.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taldetro.vrgarden.R;
import com.taldetro.vrgarden.view.AspectRatioImageView;

public class PlayRecordAdapter$MyViewHolder$$ViewBinder<T extends PlayRecordAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.playrecord_iv, "field 'playrecord_iv'");
    target.playrecord_iv = (AspectRatioImageView) finder.castView(view, R.id.playrecord_iv, "field 'playrecord_iv'");
    view = (View) finder.findRequiredView(source, R.id.playrecord_iv_type, "field 'playrecord_iv_type'");
    target.playrecord_iv_type = (ImageView) finder.castView(view, R.id.playrecord_iv_type, "field 'playrecord_iv_type'");
    view = (View) finder.findRequiredView(source, R.id.playrecord_tv_title, "field 'playrecord_tv_title'");
    target.playrecord_tv_title = (TextView) finder.castView(view, R.id.playrecord_tv_title, "field 'playrecord_tv_title'");
    view = (View) finder.findRequiredView(source, R.id.playrecord_tv_time, "field 'playrecord_tv_time'");
    target.playrecord_tv_time = (TextView) finder.castView(view, R.id.playrecord_tv_time, "field 'playrecord_tv_time'");
  }

  @Override public void unbind(T target) {
    target.playrecord_iv = null;
    target.playrecord_iv_type = null;
    target.playrecord_tv_title = null;
    target.playrecord_tv_time = null;
  }
}
