package com.sydalix.logic_canvas.core.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.sydalix.logic_canvas.base.Pos;

/**
 * An arc of a circle: centre (coo), radius (r), start angle (rot, degrees clockwise from 3
 * o'clock) and sweep (ang). It is filled when a fill colour (fs) is set and stroked with width b
 * when a stroke colour (ss) is set. Type 1 is an open arc; any other type is closed through the
 * centre.
 */
public class ShapeArc {
    private final boolean useCenter;
    private float radius;
    private float angle;
    private float width;
    private float rotation;
    private Pos center;
    private Integer strokeColor;
    private Integer fillColor;

    public ShapeArc(Integer type) {
        this.useCenter = type != 1;
    }

    public ShapeArc r(float radius) {
        this.radius = radius;
        return this;
    }

    public ShapeArc ang(float angle) {
        this.angle = angle;
        return this;
    }

    public ShapeArc b(float width) {
        this.width = width;
        return this;
    }

    public ShapeArc rot(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public ShapeArc coo(Pos center) {
        this.center = center;
        return this;
    }

    public ShapeArc ss(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public ShapeArc fs(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public void draw(Canvas canvas, Paint paint) {
        RectF oval = new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        if (fillColor != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            canvas.drawArc(oval, rotation, angle, useCenter, paint);
        }
        if (strokeColor != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
            paint.setColor(strokeColor);
            canvas.drawArc(oval, rotation, angle, useCenter, paint);
        }
    }
}
