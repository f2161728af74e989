/*
 * ListView that measures tall enough to show every row and cannot be dragged. Every ACTION_MOVE is
 * swallowed while down and up still pass, so taps on rows still work.
 */
package com.admin.sole.raiskid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 禁止ListView上下滚动
 */

public class NoScrollListView extends ListView
{
    public NoScrollListView(Context context)
    {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * 设置不滚动
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // A huge AT_MOST height lets the list lay out all rows; the shift keeps the size within
        // MeasureSpec's size bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (ev.getAction() == MotionEvent.ACTION_MOVE)
        {
            // Returning true claims the move, so neither the list nor its rows ever see a drag.
            return true;// 禁止Listview滑动
        }

        return super.dispatchTouchEvent(ev);
    }
}
