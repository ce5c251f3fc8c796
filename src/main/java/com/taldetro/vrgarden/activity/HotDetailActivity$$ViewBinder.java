/*
 * Connects a HotDetailActivity's five view fields to views in its layout by id and clears them
 * again. bind must run after the layout is set, and a missing required view makes the Finder fail.
 */
package com.taldetro.vrgarden.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taldetro.vrgarden.R;

public class HotDetailActivity$$ViewBinder<T extends HotDetailActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup finds one required view by id and casts it to the field's declared type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fragment_pb, "field 'fragment_pb'");
        target.fragment_pb = finder.castView(view, R.id.fragment_pb, "field 'fragment_pb'");
        view = finder.findRequiredView(source, R.id.content_layout, "field 'content_layout'");
        target.content_layout = finder.castView(view, R.id.content_layout, "field 'content_layout'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
        target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
        view = finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
        target.layoutContent = finder.castView(view, R.id.layout_content, "field 'layoutContent'");
    }

    /**
     * Nulls the same five fields that bind assigned, so the activity stops holding the views.
     */
    @Override
    public void unbind(T target) {
        target.fragment_pb = null;
        target.content_layout = null;
        target.tvTitle = null;
        target.tvDate = null;
        target.layoutContent = null;
    }
}
