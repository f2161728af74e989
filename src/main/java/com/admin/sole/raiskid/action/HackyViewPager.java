/*
 * ViewPager whose touch interception catches the IllegalArgumentException and
 * ArrayIndexOutOfBoundsException the superclass can throw, logging them instead of crashing.
 */
package com.admin.sole.raiskid.action;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            Log.e("HackyViewPager", "hacky viewpager error1");
            // Returning false means the pager does not intercept this event, so it goes on to the
            // child view.
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e("HackyViewPager", "hacky viewpager error2");
            return false;
        }
    }
}
