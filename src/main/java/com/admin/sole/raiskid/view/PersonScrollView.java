/*
 * A ScrollView that stops its parents from intercepting touches during a gesture and lets them
 * intercept again once ACTION_UP arrives.
 */
package com.admin.sole.raiskid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PersonScrollView extends ScrollView
{

    public PersonScrollView(Context context)
    {
        super(context);
    }

    public PersonScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PersonScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {

        if (ev.getAction() == MotionEvent.ACTION_UP)
            requestDisallowInterceptTouchEvent(false);
        else
            requestDisallowInterceptTouchEvent(true);
        // Returning false means this view never takes events away from its children during
        // interception.
        return false;

    }

}
