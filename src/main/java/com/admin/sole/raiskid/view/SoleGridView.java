/*
 * A GridView that measures itself tall enough for all of its rows, so it can sit inside a
 * scrolling parent without scrolling on its own.
 */
package com.admin.sole.raiskid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SoleGridView extends GridView {
    public SoleGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoleGridView(Context context) {
        super(context);
    }

    public SoleGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // expand to full height so the grid can sit inside a scrolling parent
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
            // MeasureSpec, and AT_MOST lets the grid take its full content height.
            super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
