/*
 * Draws a circular gauge: a track arc from startAngle sweeping angles degrees, then a fill arc
 * over it whose sweep is proportional to value out of maxValue. Stroke, colours, angles and
 * maximum come from XML attributes in the constructor, and every setter stores its field and calls
 * invalidate so the next onDraw picks it up. The arcs sit in the largest square that fits inside
 * the view after the stroke is inset on each side. The track uses a fixed light blue gradient; the
 * fill gradient is built from the two RGB triples, which default to 0 and so give black until set.
 */
package com.ralrovo.phoneswitch.util;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class GaugeView extends View {
    /**
     * Track sweep in degrees, default 270; the fill's full sweep uses its absolute value.
     */
    public int angles;
    public Paint paint = null;
    public int value = 0;
    public int backgroundColor;

    /**
     * Degrees where both arcs begin, measured clockwise from 3 o'clock as Canvas.drawArc does; the
     * default 135 with sweep 270 runs from lower left over the top to lower right.
     */
    public int startAngle;
    public float strokeWidth;
    /**
     * Value at which the fill covers the whole track; it must be non-zero, since onDraw divides by
     * it in double arithmetic and 0 yields an infinite or NaN sweep.
     */
    public int maxValue;
    /**
     * The fields ending in 1 give the fill gradient's start colour and those ending in 2 its end
     * colour, each channel expected in 0 to 255 for Color.rgb.
     */
    public int redColor1 = 0;
    public int greenColor1 = 0;
    public int blueColor1 = 0;
    public int redColor2 = 0;
    public int greenColor2 = 0;
    public int blueColor2 = 0;

    /**
     * Created on the first draw and reused afterwards, like paint, so neither object is rebuilt
     * every frame.
     */
    public RectF arcBounds = null;

    public int getAngles() {
        return this.angles;
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public int getBlueColor1() {
        return this.blueColor1;
    }

    public int getBlueColor2() {
        return this.blueColor2;
    }

    public int getFillColor() {
        return this.fillColor;
    }

    public int getGreenColor1() {
        return this.greenColor1;
    }

    public int getGreenColor2() {
        return this.greenColor2;
    }

    public int getMaxValue() {
        return this.maxValue;
    }

    public int getRedColor1() {
        return this.redColor1;
    }

    public int getRedColor2() {
        return this.redColor2;
    }

    public int getStartAngle() {
        return this.startAngle;
    }

    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    public int getValue() {
        return this.value;
    }

    public int fillColor;

    public GaugeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Attribute indices are positions in R.styleable.GaugeView. Defaults: 10px stroke, start
        // 135°, sweep 270°, max 1000.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.GaugeView, 0, 0);
        setStrokeWidth(obtainStyledAttributes.getDimension(5, 10.0f));
        setBackgroundColor(obtainStyledAttributes.getColor(1, -1));
        setFillColor(obtainStyledAttributes.getColor(2, -3355444));
        setStartAngle(obtainStyledAttributes.getInt(4, 135));
        setAngles(obtainStyledAttributes.getInt(0, 270));
        setMaxValue(obtainStyledAttributes.getInt(3, 1000));
        obtainStyledAttributes.recycle();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float minSide;
        float stroke;
        super.onDraw(canvas);
        // Both branches take the same stroke; only which side is smaller matters.
        if (((float) getWidth()) < ((float) getHeight())) {
            minSide = (float) getWidth();
            stroke = this.strokeWidth;
        } else {
            minSide = (float) getHeight();
            stroke = this.strokeWidth;
        }
        // Side of the arc's bounding square: 200 - 2 x 10 = 180 for a 300x200 view with stroke 10;
        // radius below comes out as half of it, 90.
        float diameter = minSide - (stroke * 2.0f);
        float width = (float) getWidth();
        float height = (float) getHeight();
        float innerWidth = width - (2.0f * this.strokeWidth);
        float innerHeight = height - (2.0f * this.strokeWidth);
        float radius;
        if (innerWidth < innerHeight) {
            radius = innerWidth / 2.0f;
        } else {
            radius = innerHeight / 2.0f;
        }
        if (this.arcBounds == null) {
            this.arcBounds = new RectF();
        }
        // Centres a square of side diameter in the view. Example: 300x200 with stroke 10 gives
        // left 280/2 - 90 + 10 = 60, right 240, top 10, bottom 190.
        this.arcBounds.set((innerWidth / 2.0f) - radius + this.strokeWidth, (innerHeight / 2.0f) - radius + this.strokeWidth, ((innerWidth / 2.0f) - radius) + this.strokeWidth + diameter, ((innerHeight / 2.0f) - radius) + this.strokeWidth + diameter);
        if (this.paint == null) {
            this.paint = new Paint();
        }
        this.paint.setStrokeWidth(this.strokeWidth);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.ascent();
        // Round caps extend each arc end by half the stroke width past its angle.
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        // A shader is set right after, so the hue comes from the gradient and this colour
        // contributes only its alpha.
        this.paint.setColor(this.backgroundColor);

        // Both gradient ends are the same colour, so the track is flat; CLAMP keeps that colour
        // outside the 0,0 to 100,40 span.
        this.paint.setShader(new LinearGradient(0, 0, 100, 40, Color.rgb(112, 181, 249), Color.rgb(112, 181, 249), Shader.TileMode.CLAMP));

        Paint paint3 = this.paint;
        // useCenter false draws only the stroked curve, not a pie wedge.
        canvas.drawArc(this.arcBounds, (float) this.startAngle, (float) this.angles, false, paint3);

        this.paint.setColor(this.fillColor);

        // Gradient from the first RGB triple at the top-left to the second at x 100, y view
        // height; CLAMP extends the edge colours beyond that line.
        this.paint.setShader(new LinearGradient(0, 0, 100, getHeight(), Color.rgb(this.redColor1, this.greenColor1, this.blueColor1), Color.rgb(this.redColor2, this.greenColor2, this.blueColor2), Shader.TileMode.CLAMP));


        paint3 = this.paint;
        // Sweep is value x |angles| / maxValue, since adding and then subtracting startAngle
        // cancels; value 500, maxValue 1000 and angles 270 give 135 degrees. value is not clamped,
        // so 1200 gives 324 degrees, past the 270-degree track.
        canvas.drawArc(this.arcBounds, (float) this.startAngle, (float) ((((double) value) * (((double) Math.abs(this.angles)) / ((double) this.maxValue))) + ((double) this.startAngle) - this.startAngle), false, paint3);
    }

    public void setAngles(int angles) {
        this.angles = angles;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    public void setBlueColor1(int blueColor1) {
        this.blueColor1 = blueColor1;
        invalidate();
    }

    public void setBlueColor2(int blueColor2) {
        this.blueColor2 = blueColor2;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    public void setGreenColor1(int greenColor1) {
        this.greenColor1 = greenColor1;
        invalidate();
    }

    public void setGreenColor2(int greenColor2) {
        this.greenColor2 = greenColor2;
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setRedColor1(int redColor1) {
        this.redColor1 = redColor1;
        invalidate();
    }

    public void setRedColor2(int redColor2) {
        this.redColor2 = redColor2;
        invalidate();
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    /**
     * Stores the reading for the fill arc and schedules a redraw; no range check is made.
     */
    public void setValue(int value) {
        this.value = value;
        invalidate();
    }
}
