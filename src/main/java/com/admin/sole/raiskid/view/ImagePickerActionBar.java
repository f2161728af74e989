/*
 * Builds a horizontal bar in code with three children: a back icon that finishes the hosting
 * Activity, a weighted empty view that pushes the rest right, and a text button labelled from
 * R.string.complete. The button is enabled only while both the bar and previewEnabled are, so
 * either one can disable it without the other overriding. setOnPreviewClickListener attaches the
 * click handler directly to the button.
 */
package com.admin.sole.raiskid.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.admin.sole.raiskid.R;

/**
 * Title bar of the image and video picker screens: a back arrow that finishes the activity and,
 * on the right, a preview/confirm button whose clicks go to the listener set with
 * setOnPreviewClickListener. The button can be shown, hidden, enabled and disabled.
 */
public class ImagePickerActionBar extends LinearLayout {

    private ImageView mIvBack;
    private TextView mTvPreview;
    private boolean previewEnabled = true;

    public ImagePickerActionBar(Context context) {
        this(context, null);
    }

    public ImagePickerActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        mIvBack = new ImageView(context);
        mIvBack.setImageResource(android.R.drawable.ic_menu_revert);
        mIvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing if the view's Context is not an Activity.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        addView(mIvBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        View space = new View(context);
        // Weight 1 with zero size lets this spacer take all the free width.
        addView(space, new LayoutParams(0, 0, 1));

        mTvPreview = new TextView(context);
        mTvPreview.setText(R.string.complete);
        mTvPreview.setGravity(Gravity.CENTER);
        addView(mTvPreview, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Enables or disables the preview button. */
    public void enablePreview(boolean enable) {
        previewEnabled = enable;
        // E.g. enablePreview(true) while the bar is disabled still leaves the button disabled
        // until setEnabled(true).
        mTvPreview.setEnabled(enable && isEnabled());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // previewEnabled is remembered, so re-enabling the bar does not re-enable a button that
        // enablePreview turned off.
        mTvPreview.setEnabled(enabled && previewEnabled);
    }

    public void setOnPreviewClickListener(View.OnClickListener listener) {
        mTvPreview.setOnClickListener(listener);
    }

    public void showPreview() {
        mTvPreview.setVisibility(VISIBLE);
    }

    public void hidePreview() {
        mTvPreview.setVisibility(GONE);
    }
}
