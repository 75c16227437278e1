/*
 * Stand-in for the ProgressWheel view of the progress-wheel library (com.todddavies.components.
 * progressbar), which is not on Maven Central. It offers the members the app calls: a ring that
 * shows a fixed arc of 0..360 degrees (setProgress) or spins (spin, stopSpinning, isSpinning).
 */
package com.todddavies.components.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress = 0;
    private boolean spinning = false;
    private int spinStart = 0;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF888888);
    }

    /** Shows a fixed arc of the given number of degrees (0..360). */
    public void setProgress(int degrees) {
        spinning = false;
        progress = Math.max(0, Math.min(360, degrees));
        invalidate();
    }

    public void spin() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        progress = 0;
        invalidate();
    }

    public boolean isSpinning() {
        return spinning;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        if (spinning) {
            canvas.drawArc(bounds, spinStart - 90, 90, false, paint);
            spinStart = (spinStart + 6) % 360;
            postInvalidateOnAnimation();
        } else {
            canvas.drawArc(bounds, -90, progress, false, paint);
        }
    }
}
