/*
 * Builds a horizontal row of star ImageViews from two counts and rebuilds every child whenever a
 * count changes. Each star's click listener calls setCountSelected with the star's 1-based
 * position, which clamps the value and redraws the row.
 */
package com.admin.sole.raiskid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of stars: countNum stars, the first countSelected of them lit. Tapping a star selects it
 * and every star before it.
 */
public class XLHRatingBar extends LinearLayout {

    private int countNum = 5;
    private int countSelected = 0;

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        initView();
    }

    public int getCountNum() {
        return countNum;
    }

    public void setCountNum(int countNum) {
        this.countNum = countNum;
        // Shrinking the total pulls the selection down with it: with countNum set to 3 and 4
        // selected, 3 stay lit.
        if (countSelected > countNum) {
            countSelected = countNum;
        }
        initView();
    }

    public int getCountSelected() {
        return countSelected;
    }

    public void setCountSelected(int countSelected) {
        // Values are clamped to 0..countNum, so with 5 stars, 7 becomes 5 and -1 becomes 0.
        if (countSelected > countNum) {
            countSelected = countNum;
        }
        if (countSelected < 0) {
            countSelected = 0;
        }
        this.countSelected = countSelected;
        initView();
    }

    private void initView() {
        // Removing all views first keeps repeated calls from piling up stars, and each call makes
        // new ImageViews and listeners.
        removeAllViews();
        for (int i = 0; i < countNum; i++) {
            ImageView star = new ImageView(getContext());
            star.setImageResource(i < countSelected
                    ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
            // A final copy of i is captured so each listener keeps its own position: tapping the
            // third star selects 3.
            final int index = i;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCountSelected(index + 1);
                }
            });
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
