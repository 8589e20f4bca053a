/*
 * Wraps ViewPager's interception so that an IllegalArgumentException thrown while reading a
 * multi-touch stream ends as "not intercepted". The event then goes on to the child image, which
 * keeps the gesture, and the app does not crash.
 */
package com.lorvito.cookgod.app.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable images: a pinch that ends with a stray pointer makes ViewPager throw
 * "pointerIndex out of range"; such an event is not intercepted.
 */
public class TouchImageViewPager extends ViewPager {

    public TouchImageViewPager(Context context) {
        super(context);
    }

    public TouchImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
