/*
 * Keeps the picture's on-screen placement in a single Matrix, because the scale type is MATRIX.
 * fitToView resets the matrix to the fitted size. Pinch, double tap and drag each apply a further
 * scale or translation on top of it, and keepInside then pulls the picture back over the view.
 * mScale tracks zoom relative to the fitted size, so 1 means fitted. Every fit resets it, and a
 * fit also runs when the drawable or the view size changes.
 */
package com.lorvito.cookgod.app.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Zoomable picture: fitted to the view, pinch to zoom (1x to 4x), drag when zoomed, double tap to
 * zoom 2x in or back out.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private Matrix mMatrix;
    /**
     * Zoom relative to the fitted picture. zoom() keeps it in step with the matrix, and only
     * fitToView resets it.
     */
    private float mScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the pinch so that mScale stays between 1 and 4. At mScale 3, a pinch
                // factor of 1.5 is cut to 4/3 and lands on 4. At mScale 1.2, a factor of 0.5 is
                // raised to 1/1.2 and lands on 1.
                float factor = Math.max(1f / mScale, Math.min(detector.getScaleFactor(), MAX_SCALE / mScale));
                zoom(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above the fit goes back to the fit. At the fit, a double tap doubles
                // the size around the tapped point.
                if (mScale > 1f) {
                    fitToView();
                } else {
                    zoom(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY point opposite to the finger's movement, hence the minus
                // signs.
                if (mScale > 1f) {
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    keepInside();
                }
                return true;
            }
        });
        // Before layout the width is 0, so this leaves an identity matrix; onSizeChanged fits the
        // picture once the size is known.
        fitToView();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, so a pinch and a tap or drag in the same stream are each
        // recognised. Returning true keeps this view receiving the rest of the gesture.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // while zoomed in, drags move the picture instead of turning the page
        getParent().requestDisallowInterceptTouchEvent(mScale > 1f);
        return true;
    }

    /** Centres the picture at the largest size that fits the view. */
    private void fitToView() {
        // setImageDrawable runs inside ImageView's constructor, before mMatrix exists
        if (mMatrix == null) {
            return;
        }
        mScale = 1f;
        Drawable drawable = getDrawable();
        mMatrix.reset();
        // Before layout (width 0), or for a drawable with no intrinsic size (reported as -1), the
        // matrix stays at identity until the next fit.
        if (drawable != null && getWidth() > 0 && drawable.getIntrinsicWidth() > 0) {
            mMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(mMatrix);
    }

    private void zoom(float factor, float focusX, float focusY) {
        mScale *= factor;
        // Scaling around the focus keeps that point under the fingers.
        mMatrix.postScale(factor, factor, focusX, focusY);
        keepInside();
    }

    /** No empty band where the picture is larger than the view; centred where it is smaller. */
    private void keepInside() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // mapRect gives the picture's current bounds in view coordinates.
            mMatrix.mapRect(rect);
            mMatrix.postTranslate(shift(rect.left, rect.right, getWidth()), shift(rect.top, rect.bottom, getHeight()));
        }
        setImageMatrix(mMatrix);
    }

    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            // The picture fits on this axis, so it is centred: start 10, end 110 and size 200 give
            // a shift of 40, which moves it to 50..150.
            return (size - end - start) / 2f;
        }
        if (start > 0) {
            return -start;
        }
        // The picture is larger than the view, so a gap at either edge is closed: start -100, end
        // 150 and size 200 give a shift of 50, which moves it to -50..200.
        return end < size ? size - end : 0;
    }
}
