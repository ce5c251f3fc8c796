package com.taldetro.vrgarden.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.taldetro.vrgarden.R;

/**
 * A ListView that asks its ILoadListener for the next page when the user has scrolled to the last
 * item. The footer (layout/listview_footer) shows while a page is loading.
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {
    private View footer;
    private boolean isLoading = false;
    private int lastVisibleItem;
    private int totalItemCount;
    private ILoadListener iLoadListener;

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The footer sits in a wrapper so that, when hidden, it takes no room in the list.
        FrameLayout wrapper = new FrameLayout(context);
        footer = LayoutInflater.from(context).inflate(R.layout.listview_footer, wrapper, false);
        footer.setVisibility(View.GONE);
        wrapper.addView(footer);
        addFooterView(wrapper, null, false);
        setOnScrollListener(this);
    }

    public void setInterface(ILoadListener iLoadListener) {
        this.iLoadListener = iLoadListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The footer row does not count: the last item being on screen is enough.
        if (scrollState == SCROLL_STATE_IDLE && !isLoading
                && lastVisibleItem >= totalItemCount - getFooterViewsCount()) {
            isLoading = true;
            footer.setVisibility(View.VISIBLE);
            if (iLoadListener != null) {
                iLoadListener.onLoad();
            }
        }
    }

    /**
     * Hides the footer; the next scroll to the end loads again.
     */
    public void loadComplete() {
        isLoading = false;
        footer.setVisibility(View.GONE);
    }

    public interface ILoadListener {
        void onLoad();
    }
}
