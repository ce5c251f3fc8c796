/*
 * Measures like a plain ImageView, then replaces only the height with one derived from the width.
 */
package com.taldetro.vrgarden.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView as high as 9/16 of its width (a landscape cover).
 */
public class AspectRatioImageView extends ImageView {
    private static final float RATIO = 9f / 16f;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures first so the width is known, and the height from heightMeasureSpec is
        // then replaced. For example, a width of 1080 gives 1080 × 0.5625 = 607.5, truncated to
        // 607.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, (int) (width * RATIO));
    }
}
