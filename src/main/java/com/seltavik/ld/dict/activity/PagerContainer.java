package com.seltavik.ld.dict.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * This is a container that makes Pages at the left and right sides
 * of its ViewPager visible and forwards its touch events to the ViewPager.
 */
public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    boolean scrolling = false;
    private Point center = new Point();
    private Point touchDown = new Point();

    public PagerContainer(Context context) {
        super(context);
        init();
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagerContainer(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        init();
    }

    @SuppressLint("NewApi")
	private void init() {
        //Disable clipping of children so we can see the views outside the bounds
        this.setClipChildren(false);
        // Software layer so children drawn outside the pager's bounds are rendered, not just laid
        // out; clipping is already off on the container.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @SuppressLint("MissingSuperCall")
	@Override
    protected void onFinishInflate() {
        try{
            //Always use the first child
            viewPager = (ViewPager) getChildAt(0);
            viewPager.setOnPageChangeListener(this);
        } catch( Exception e ) {
            throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    // Remember the center of the container; touch events are moved there.
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        center.x = w/2;
        center.y = h/2;
    }

    /**
     * On ACTION_DOWN the touch point is recorded; every event of the gesture is then shifted by
     * the same offset so the pager sees it starting from the center, keeping drag distances
     * intact.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(ev.getAction()==MotionEvent.ACTION_DOWN) {
            touchDown.x= (int) ev.getX();
            touchDown.y= (int) ev.getY();
        }
        //Translate touch event
        ev.offsetLocation(center.x-touchDown.x, center.y - touchDown.y);
        return viewPager.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Redraw while the pager moves so the side pages outside its bounds follow the scroll.
        if( scrolling )
            invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Zero is the idle state; any other state means dragging or settling.
        scrolling = state != ViewPager.SCROLL_STATE_IDLE;
    }
}
