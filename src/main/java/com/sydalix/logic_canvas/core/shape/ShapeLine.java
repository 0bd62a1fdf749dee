package com.sydalix.logic_canvas.core.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.sydalix.logic_canvas.base.Pos;

/**
 * A straight line from one point to another, stroked in colour ss with width b.
 */
public class ShapeLine {
    private Pos start;
    private Pos end;
    private float width;
    private int strokeColor;

    public ShapeLine p(Pos start, Pos end) {
        this.start = start;
        this.end = end;
        return this;
    }

    public ShapeLine b(float width) {
        this.width = width;
        return this;
    }

    public ShapeLine ss(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    /**
     * strokeColor stays 0 until ss is called, and colour 0 is fully transparent. Style and width
     * are set on every call because the shared Paint keeps whatever the previous shape left on it.
     */
    public void draw(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(strokeColor);
        canvas.drawLine(start.x, start.y, end.x, end.y, paint);
    }
}
