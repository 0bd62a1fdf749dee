package com.sydalix.logic_canvas.core;

import android.graphics.Canvas;

/**
 * Holds the one Painter; getInstance binds it to the canvas being drawn.
 */
public enum PainterEnum {
    INSTANCE;

    private final Painter painter = new Painter();

    public Painter getInstance(Canvas canvas) {
        painter.setCanvas(canvas);
        return painter;
    }
}
