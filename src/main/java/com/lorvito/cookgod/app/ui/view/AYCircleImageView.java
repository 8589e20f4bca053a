/*
 * Draws the ImageView's normal picture through a circular clip, so nothing outside the circle is
 * painted.
 */
package com.lorvito.cookgod.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round avatar: an ImageView whose picture is drawn clipped to the largest centred circle.
 */
public class AYCircleImageView extends ImageView {

    /**
     * The same Path is reused on every draw, so onDraw allocates nothing.
     */
    private final Path mCircle = new Path();

    public AYCircleImageView(Context context) {
        super(context);
    }

    public AYCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AYCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mCircle.reset();
        // The radius is half the shorter side. A 200x120 view gets a circle of radius 60 centred
        // at (100, 60), so the sides of a wide view stay empty.
        mCircle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore keep the clip from reaching anything drawn after this view's content.
        canvas.save();
        canvas.clipPath(mCircle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
