/*
 * Collects text, size, position and optional fill and outline colours through chained setters,
 * then draws on the shared Paint. The fill is drawn before the outline, so the outline lies on top
 * of it.
 */
package com.sydalix.logic_canvas.core.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A line of text centred on x with its baseline at y, filled in colour fs and outlined in colour
 * ss (each only when set).
 */
public class ShapeText {
    private String text;
    private float size;
    private float x;
    private float y;
    /**
     * Integer rather than int, so null means "not set" and draw skips that pass.
     */
    private Integer strokeColor;
    private Integer fillColor;

    public ShapeText str(String text) {
        this.text = text;
        return this;
    }

    public ShapeText size(float size) {
        this.size = size;
        return this;
    }

    public ShapeText p(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public ShapeText ss(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public ShapeText fs(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public void draw(Canvas canvas, Paint paint) {
        paint.setTextSize(size);
        // Centre alignment makes x the middle of the text: text 100 px wide drawn at x 50 spans 0
        // to 100.
        paint.setTextAlign(Paint.Align.CENTER);
        if (fillColor != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            canvas.drawText(text, x, y, paint);
        }
        if (strokeColor != null) {
            paint.setStyle(Paint.Style.STROKE);
            // Width 0 draws a hairline outline, whatever stroke width an earlier shape left on the
            // Paint.
            paint.setStrokeWidth(0);
            paint.setColor(strokeColor);
            canvas.drawText(text, x, y, paint);
        }
    }
}
