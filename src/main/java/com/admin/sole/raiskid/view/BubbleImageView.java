/*
 * Draws an ImageView's content clipped to a rounded rectangle that covers the whole view. The 8dp
 * corner radius is converted to pixels once, at construction. onDraw rebuilds the clip path on
 * every draw from the current size.
 */
package com.admin.sole.raiskid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image of a chat message (picture or video thumbnail) drawn inside a bubble: the picture is
 * clipped to a rectangle with rounded corners of 8dp.
 */
public class BubbleImageView extends ImageView {

    private final Path bubblePath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // At density 2.0 the radius is 16 px.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero-size view has nothing to clip, so it draws normally.
        if (getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        bubblePath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        bubblePath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Restoring to this saved count keeps the clip from affecting anything drawn on the canvas
        // after this view.
        int save = canvas.save();
        canvas.clipPath(bubblePath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
