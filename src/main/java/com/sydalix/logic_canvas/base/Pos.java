package com.sydalix.logic_canvas.base;

/**
 * A point on the canvas, in pixels.
 */
public class Pos {
    public float x;
    public float y;

    public Pos(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
