/*
 * Draws a gray line across the middle of the view, with a colored dot placed at the progress
 * percentage of the width. Touches are turned into progress through setProgress, which clamps the
 * value and redraws; the listener then gets the clamped value.
 */
package com.my.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A scale from 0 to 100 with a marker that the user drags.
 */
public class ScaleView extends View {
    public interface ProgressListener {
        void onProgressChanged(float progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ProgressListener listener;
    private float progress;

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() > 0) {
            // Touch x over width times 100, rounded: a touch at 150 px on a 600 px view gives 25,
            // and touches beyond either edge clamp to 0 or 100.
            setProgress(Math.round(event.getX() * 100f / getWidth()));
            if (listener != null) {
                listener.onProgressChanged(progress);
            }
        }
        // Claiming every event keeps the moves after the down arriving, so dragging keeps moving
        // the marker.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(Color.GRAY);
        canvas.drawLine(0, y, getWidth(), y, paint);
        float x = getWidth() * progress / 100f;
        paint.setColor(Color.parseColor("#FF3661"));
        // The radius is a quarter of the height, so the dot spans half the view's height.
        canvas.drawCircle(x, y, getHeight() / 4f, paint);
    }
}
