/*
 * A view that finishes its normal drawing and then paints a filled red circle of radius 12 at its
 * centre.
 */
package com.selnelor.cameralib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class Cicle extends View {

    Paint paint;

    public Cicle(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);
        // The radius is in canvas pixels and is not density-scaled; integer division places the
        // centre of a 25-pixel-wide view at 12.
        canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, 12, paint);
    }
}
