package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

/**
 * Stand-in for MPAndroidChart's PieChart (not served here): draws one slice per entry, sized by
 * its share of the total, in the data set's colours, with the centre text in the middle.
 */
public class PieChart extends Chart<PieData> {
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private CharSequence centerText = "";

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterText(CharSequence text) {
        centerText = text != null ? text : "";
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    /** The sweep of slice [index] in degrees (0 when there is no data or the total is 0). */
    public float getSliceAngle(int index) {
        if (data == null) {
            return 0f;
        }
        PieDataSet set = data.getDataSet();
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).y;
        }
        return total > 0f ? 360f * set.getEntryForIndex(index).y / total : 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        bounds.set((getWidth() - size) / 2f, (getHeight() - size) / 2f, (getWidth() + size) / 2f, (getHeight() + size) / 2f);
        if (data != null) {
            float start = -90f;
            for (int i = 0; i < data.getDataSet().getEntryCount(); i++) {
                float sweep = getSliceAngle(i);
                slicePaint.setColor(data.getDataSet().getColor(i));
                canvas.drawArc(bounds, start, sweep, true, slicePaint);
                start += sweep;
            }
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(size / 8f);
        canvas.drawText(centerText.toString(), bounds.centerX(), bounds.centerY() + textPaint.getTextSize() / 3f, textPaint);
    }
}
