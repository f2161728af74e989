/*
 * ViewPager for use inside a scrolling parent: while a drag is mostly horizontal it stops the
 * parent from intercepting touches, and while it is mostly vertical it lets the parent take them.
 * When it has no pages it neither handles nor intercepts events, so the parent receives them.
 */
package com.admin.sole.raiskid.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
    private  boolean bolean;
    private float mDownX;
    private float mDownY;

    private float mMoveX;
    private float mMoveY;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Item 0 with no children means there are no pages yet; returning false hands the gesture
        // back.
        if (getCurrentItem() == 0 && getChildCount() == 0) {    //  没有页面时不处理事件
            return false;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so the distance is not affected by the pager's
                // own scrolling.
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:

                mMoveX = ev.getRawX();
                mMoveY = ev.getRawY();

                // Distance from the down point: down (100, 200) and move (160, 220) give disX 60
                // and disY 20, so the drag counts as horizontal and the parent is blocked.
                int disX = (int) (mMoveX - mDownX);
                int disY = (int) (mMoveY - mDownY);

                if (Math.abs(disX) > Math.abs(disY)) {//左右滑动的
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {//上下滑动的
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;
        if (getCurrentItem() == 0 && getChildCount() == 0) {    //  没有页面时不拦截事件
            result = false;
        } else {
            result = super.onInterceptTouchEvent(event);
        }
        return result;
    }
}
