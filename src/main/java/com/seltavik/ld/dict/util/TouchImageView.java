/*
 * Splits touch handling in two. A ScaleGestureDetector changes the view's own scale, and
 * single-finger moves change its translation. The scale is kept between 1 and 4, and returning to
 * 1 removes any pan. Whether the CustomViewPager in the viewPager field can page is kept in step
 * with the zoom. The owner must set that field for paging to be switched off.
 */
package com.seltavik.ld.dict.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.seltavik.ld.dict.viewpager_helper.CustomViewPager;

/**
 * ImageView that zooms with two fingers (1x to 4x) and pans with one while zoomed. While zoomed,
 * paging of the enclosing viewPager, if any, is switched off.
 */
public class TouchImageView extends ImageView {

    public CustomViewPager viewPager;
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX, lastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: a scale of 3 times a factor of 1.5 gives 4.5, which is clamped to 4.
                scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                // At 1x there is no room to pan, so the offset goes back to 0.
                if (scale == 1f) {
                    setTranslationX(0);
                    setTranslationY(0);
                }
                if (viewPager != null) {
                    viewPager.setPagingEnabled(scale == 1f);
                }
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Every event goes to the detector first so it can track both fingers. Its isInProgress
        // state is then read below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Screen coordinates are used because the view's own coordinates shift as its
                // translation changes, which would distort the deltas.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only while zoomed, with a single finger, and not while a pinch is running.
                if (scale > 1f && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    setTranslationX(getTranslationX() + event.getRawX() - lastX);
                    setTranslationY(getTranslationY() + event.getRawY() - lastY);
                }
                // The last point updates on every move, so each move adds only its own delta.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
        }
        // Claims the whole gesture while enabled, so the MOVE events keep arriving.
        return true;
    }
}
