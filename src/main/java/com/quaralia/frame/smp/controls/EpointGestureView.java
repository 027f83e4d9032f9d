/*
 * Draws a three-by-three grid of black dots and logs touch-down, move and up events; no touch
 * position is tracked yet. The constructor registers the view as its own touch listener, so
 * onTouch receives every event the view gets. onDraw recomputes the dot positions from the current
 * size on each pass.
 */
package com.quaralia.frame.smp.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.androidmobile.core.control.ControlsHelp;

public class EpointGestureView extends View implements View.OnTouchListener {
    public final static String TAG = "EpointGestureView";
    private Paint paint;

    public EpointGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.BLACK);
        // Dividing each side into sixths puts dot centres at 1/6, 3/6 and 5/6 of it; e.g. a
        // 600-pixel width gives spaceX 100 and columns at 100, 300 and 500.
        int spaceY = getHeight() / 6;
        int spaceX = getWidth() / 6;
        int radius = ControlsHelp.dip2px(AppUtil.getApplicationContext(), 8);
        // 绘制节点
        for (int index = 0; index < 9; index++) {
            // Index 4 gives y = (1+1)*2-1 = 3 and x = 2*1+1 = 3, the centre dot; index 0 gives (1,
            // 1), the top-left dot.
            int y = ((index / 3) + 1) * 2 - 1;
            int x = 2 * (index % 3) + 1;
            canvas.drawCircle(x * spaceX, y * spaceY, radius, paint);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action= event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.i(TAG, "ACTION_DOWN");
                break;

            case MotionEvent.ACTION_UP:
                Log.i(TAG, "ACTION_UP");
                break;

            case MotionEvent.ACTION_MOVE:
                Log.i(TAG, "ACTION_MOVE");
                break;

            default:
                break;
        }
        // Returning true consumes ACTION_DOWN, which is what keeps the later MOVE and UP events
        // coming to this listener.
        return true;
    }
}
