/*
 * Maps a finger's vertical position on the strip to an index in the names list, then scrolls the
 * RecyclerView so that index is at the top. While the finger is down, it shows the first letter of
 * the name at that index in a bubble next to the finger. setRecyclerView must be called first;
 * until then, or while the list is empty, touches go to the normal LinearLayout handling.
 */
package com.seltavik.ld.dict.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Vertical strip beside a list: dragging along it jumps the list to the matching row and shows
 * that row's first letter in a bubble.
 */
public class FastScroller extends LinearLayout {

    private RecyclerView recyclerView;
    /**
     * The index of each name is used as the adapter position, so the list must match the adapter's
     * order.
     */
    private ArrayList<String> names = new ArrayList<>();
    private final TextView bubble;

    public FastScroller(Context context) {
        this(context, null);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The bubble is built in code as the strip's only child and stays hidden until a drag.
        bubble = new TextView(context);
        bubble.setTextColor(Color.WHITE);
        bubble.setBackgroundColor(Color.DKGRAY);
        bubble.setGravity(Gravity.CENTER);
        bubble.setPadding(16, 8, 16, 8);
        bubble.setVisibility(INVISIBLE);
        addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRecyclerView(RecyclerView recyclerView, ArrayList<String> names) {
        this.recyclerView = recyclerView;
        // A null list becomes empty, and an empty list hides the whole strip. A non-null list is
        // kept by reference, not copied.
        this.names = names == null ? new ArrayList<String>() : names;
        setVisibility(this.names.isEmpty() ? GONE : VISIBLE);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || names.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Math.max(1, getHeight()) avoids a divide by zero before layout. The clamp keeps
                // drags above or below the strip at the ends.
                float fraction = Math.max(0f, Math.min(1f, event.getY() / Math.max(1, getHeight())));
                // Example: a height of 1000, y = 250 and 101 names give a fraction of 0.25 and a
                // position of round(0.25 × 100) = 25.
                int position = Math.round(fraction * (names.size() - 1));
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
                } else {
                    recyclerView.scrollToPosition(position);
                }
                // A null or blank name shows an empty bubble.
                String name = names.get(position) == null ? "" : names.get(position).trim();
                bubble.setText(name.isEmpty() ? "" : name.substring(0, 1).toUpperCase());
                // Centres the bubble on the finger, but never above the strip's top.
                bubble.setY(Math.max(0, event.getY() - bubble.getHeight() / 2f));
                bubble.setVisibility(VISIBLE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                bubble.setVisibility(INVISIBLE);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
