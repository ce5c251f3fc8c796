/*
 * Connects AppFragment's four view fields to the views of an inflated layout, and clears them
 * again on unbind.
 */
package com.taldetro.vrgarden.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.taldetro.vrgarden.R;

public class AppFragment$$ViewBinder<T extends AppFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each view is fetched by id as required; the quoted text names the field in the error
        // raised when the view is absent, and castView converts it to the field's type.
        View view;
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
        // Nulling the fields drops the fragment's references to the layout's views.
        target.fragment_pb = null;
        target.content_layout = null;
        target.myTagScrollView3 = null;
        target.loadListView = null;
    }
}
