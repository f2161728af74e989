/*
 * Clips an ImageView's drawing to a rounded rectangle that covers the whole view. The corner
 * radius is fixed in pixels at construction from the screen density, and onDraw rebuilds the clip
 * path on every pass so it follows size changes.
 */
package com.admin.sole.raiskid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with rounded corners (chat head pictures): the image is clipped to a rectangle whose
 * corners have a radius of 5dp.
 */
public class RoundAngleImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float roundRadius;

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 5dp converted to pixels: at density 2.0 the radius is 10px.
        roundRadius = 5 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A view with no size yet skips the clip and draws as a plain ImageView does.
        if (getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rect, roundRadius, roundRadius, Path.Direction.CW);
        // Restoring to the saved count keeps the clip from reaching anything drawn on this canvas
        // after this view.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
