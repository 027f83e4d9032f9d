/*
 * Stops the pull-to-refresh layout from taking a touch gesture that is mostly sideways, so
 * horizontally scrolling children inside it receive it. The down point is recorded, and once a
 * move goes past the touch slop and is wider than it is tall, the gesture stays unintercepted
 * until it ends.
 */
package com.quaralia.zwxj.common;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 下拉刷新控件：横向滑动（焦点图、模块分页）不触发下拉刷新
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    private int touchSlop;
    private float startX;
    private float startY;
    private boolean horizontal;

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The slop comes from ViewConfiguration in pixels, already scaled for screen density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - startX);
                // Example with a slop of 16: a move 20 right and 5 down counts as sideways, while
                // 10 right and 2 down stays with the refresh layout. Once the flag is set, later
                // moves skip the test.
                if (horizontal || dx > touchSlop && dx > Math.abs(ev.getY() - startY)) {
                    horizontal = true;
                    return false;
                }
                break;
            default:
                // Up, cancel and every other action clear the flag so the next gesture starts
                // fresh.
                horizontal = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
