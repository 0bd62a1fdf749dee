/*
 * Hands each shape to its own draw method, together with the one shared Paint and whatever Canvas
 * setCanvas stored last, so setCanvas must come before any draw. Each shape sets the style and
 * colour it needs on that Paint.
 */
package com.sydalix.logic_canvas.core;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.sydalix.logic_canvas.core.shape.ShapeArc;
import com.sydalix.logic_canvas.core.shape.ShapeLine;
import com.sydalix.logic_canvas.core.shape.ShapeText;

/**
 * Draws shapes on the canvas it is bound to, with one anti-aliased paint.
 */
public class Painter {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Canvas canvas;

    void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public void draw(ShapeArc arc) {
        arc.draw(canvas, paint);
    }

    public void draw(ShapeLine line) {
        line.draw(canvas, paint);
    }

    public void drawText(ShapeText text) {
        text.draw(canvas, paint);
    }
}
