package com.taldetro.vrgarden.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal ProgressBar, used for the download progress of a list row.
 */
public class MProgressBar extends ProgressBar {
    public MProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
