/*
 * Draws a filled rectangle behind the button's text, its width set by progress over maxProgress.
 * Each setter stores its value and calls invalidate so that onDraw repaints with it.
 */
package com.lorvivan.hicam.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that fills from the left with the download progress, drawn under its text.
 */
public class ProgressButton extends AppCompatButton {
    private int maxProgress = 100;
    private int progress;
    private final Paint progressPaint = new Paint();

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint.setColor(Color.parseColor("#4CAF50"));
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn when either value is zero or negative. A zero maxProgress is skipped
        // here so it never reaches the division below.
        if (maxProgress > 0 && progress > 0) {
            // Progress is capped at maxProgress, so the bar stops at the right edge. On a
            // 200-pixel-wide button, progress 30 of 100 gives right = 60, and progress 150 of 100
            // gives 200.
            float right = getWidth() * Math.min(progress, maxProgress) / (float) maxProgress;
            canvas.drawRect(0, 0, right, getHeight(), progressPaint);
        }
        // The super call comes after the rectangle, so the text is drawn on top of the bar.
        super.onDraw(canvas);
    }
}
