package com.taldetro.vrgarden.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView of a tag row; the screens give it a horizontal LinearLayoutManager.
 */
public class MyTagHorizontalScrollView extends RecyclerView {
    public MyTagHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
