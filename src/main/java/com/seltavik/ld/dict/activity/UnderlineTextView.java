/*
 * Draws a solid bar along the bottom edge of a TextView in its default text color. setPadding adds
 * room at the bottom so the text stays clear of the bar. The thickness is worked out once in the
 * constructor and used by both setPadding and onDraw.
 */
package com.seltavik.ld.dict.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class UnderlineTextView extends TextView {

    private final Paint underlinePaint = new Paint();
    private int underlineThickness = 0;

    public UnderlineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initThickness(context, attrs);
    }

    public UnderlineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderlineTextView(Context context) {
        this(context, null);
    }




    /**
     * Converts 2 dp to pixels and truncates to int; at a display density of 3.0 this gives 6 px.
     */
    private void initThickness(Context context, AttributeSet attrs) {
        underlineThickness = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Every padding change adds the bar's thickness to the bottom, so getPaddingBottom reports
        // more than the caller passed.
        super.setPadding(left, top, right, bottom + underlineThickness);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The color is read on every draw, so the bar follows later text color changes;
        // getDefaultColor ignores pressed or focused state colors.
        underlinePaint.setColor(getTextColors().getDefaultColor());
        // The rectangle spans the full width and fills the last underlineThickness pixels of the
        // view's height.
        canvas.drawRect(0, getHeight() - underlineThickness, getWidth(), getHeight(),
                underlinePaint);
    }

}
