/*
 * Draws three evenly spaced rings. While scanning it also draws a sweep line, turns it 4 degrees
 * and schedules its own next draw 30 ms later, so the loop runs until stop clears the flag.
 */
package com.evdadex.share.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Radar drawn while a share screen looks for the other phone: three rings, and a turning sweep
 * while scanning.
 */
public class RadarScanView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle;
    public boolean scanning;

    public RadarScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        paint.setColor(0xFF2196F3);
    }

    public void start() {
        scanning = true;
        invalidate();
    }

    public void stop() {
        scanning = false;
        invalidate();
    }

    /**
     * startAnimation, stopAnimation and stopScan are only other names for start and stop.
     */
    public void startAnimation() {
        start();
    }

    public void stopAnimation() {
        stop();
    }

    public void stopScan() {
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
        for (int ring = 1; ring <= 3; ring++) {
            canvas.drawCircle(cx, cy, radius * ring / 3f, paint);
        }
        if (scanning) {
            double rad = Math.toRadians(angle);
            canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(rad)), cy + (float) (radius * Math.sin(rad)), paint);
            // At 4 degrees every 30 ms a full turn takes 90 frames, about 2.7 seconds; the modulo
            // keeps the angle in [0, 360).
            angle = (angle + 4f) % 360f;
            postInvalidateDelayed(30);
        }
    }
}
