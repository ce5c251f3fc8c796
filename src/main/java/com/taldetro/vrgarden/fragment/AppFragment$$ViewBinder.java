package com.taldetro.vrgarden.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.taldetro.vrgarden.R;
import com.taldetro.vrgarden.view.LoadListView;
import com.taldetro.vrgarden.view.MyTagHorizontalScrollView;

public class AppFragment$$ViewBinder<T extends AppFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails when the id is missing from the view, so each of these ids must
        // exist in the fragment's layout.
        View view = (View) finder.findRequiredView(source, R.id.fragment_pb, "field 'fragment_pb'");
        target.fragment_pb = (ProgressBar) finder.castView(view, R.id.fragment_pb, "field 'fragment_pb'");
        View view2 = (View) finder.findRequiredView(source, R.id.content_layout, "field 'content_layout'");
        target.content_layout = (LinearLayout) finder.castView(view2, R.id.content_layout, "field 'content_layout'");
        View view3 = (View) finder.findRequiredView(source, R.id.game_scrollview_tag3, "field 'myTagScrollView3'");
        target.myTagScrollView3 = (MyTagHorizontalScrollView) finder.castView(view3, R.id.game_scrollview_tag3, "field 'myTagScrollView3'");
        View view4 = (View) finder.findRequiredView(source, R.id.loadListView, "field 'loadListView'");
        target.loadListView = (LoadListView) finder.castView(view4, R.id.loadListView, "field 'loadListView'");
    }

    @Override
    public void unbind(T target) {
        target.fragment_pb = null;
        target.content_layout = null;
        target.myTagScrollView3 = null;
        target.loadListView = null;
    }
}
