// Stand-in for XuanImageView (com.github.allenxuan:xuanimageview), which is not served here: an ImageView that
// fits its picture, zooms by pinch or double tap and pans by dragging. A double-tap zoom returns to the fitted
// size after doubleTapScaleRunnableDelay milliseconds.
package com.allenxuan.xuanyihuang.xuanimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class XuanImageView extends ImageView {
    private Matrix zoom;
    private int doubleTapScaleRunnableDelay;
    private final Runnable resetZoom = () -> {
        zoom.reset();
        applyZoom();
    };
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public XuanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoom = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                removeCallbacks(resetZoom);
                if (getZoom() > 1f) {
                    resetZoom.run();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                    postDelayed(resetZoom, doubleTapScaleRunnableDelay);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                zoom.postTranslate(-dx, -dy);
                applyZoom();
                return true;
            }
        });
    }

    public int getDoubleTapScaleRunnableDelay() {
        return doubleTapScaleRunnableDelay;
    }

    public void setDoubleTapScaleRunnableDelay(int delay) {
        doubleTapScaleRunnableDelay = delay;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (zoom != null) {
            zoom.reset();
            applyZoom();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyZoom();
    }

    /**
     * Handles only pinch zoom, double tap and drag, so unlike the library's view, which also turns
     * the picture with a two-finger rotation, this stub never rotates it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private float getZoom() {
        float[] values = new float[9];
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Zooms around a point, between the fitted size and five times it. */
    private void zoomBy(float factor, float x, float y) {
        float scale = Math.max(1f, Math.min(5f, getZoom() * factor));
        zoom.postScale(scale / getZoom(), scale / getZoom(), x, y);
        applyZoom();
    }

    /** The picture fitted to the view, then the user's zoom and pan. */
    private void applyZoom() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.postConcat(zoom);
        setImageMatrix(matrix);
    }
}
