// Stand-in for the CircleProgressbar widget library: a View keeping a percent and two colours and
// drawing a ring, the finished part as an arc from the top.
package com.circleprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a full ring in the normal colour, then the finished colour clockwise from the top over
 * percent of 360 degrees; 25 sweeps 90.
 */
public class CircleProgressbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int normalBorderColor = Color.LTGRAY;
    private int finishedBorderColor = Color.BLUE;
    private int percent;

    public CircleProgressbar(Context context) {
        this(context, null);
    }

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setNormalBorderColor(int color) {
        normalBorderColor = color;
        invalidate();
    }

    public void setFinishedBorderColor(int color) {
        finishedBorderColor = color;
        invalidate();
    }

    public void setPercent(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set(inset, inset, size - inset, size - inset);
        paint.setColor(normalBorderColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(finishedBorderColor);
        canvas.drawArc(oval, -90, 360f * percent / 100, false, paint);
    }
}
