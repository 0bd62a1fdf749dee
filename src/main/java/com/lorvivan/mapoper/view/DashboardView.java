package com.lorvivan.mapoper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.lorvivan.mapoper.Bean.DevGpsBean;
import com.lorvivan.mapoper.R;
import com.sydalix.logic_canvas.base.Pos;
import com.sydalix.logic_canvas.core.Painter;
import com.sydalix.logic_canvas.core.PainterEnum;
import com.sydalix.logic_canvas.core.shape.ShapeArc;
import com.sydalix.logic_canvas.core.shape.ShapeLine;
import com.sydalix.logic_canvas.core.shape.ShapeText;

/**
 * Speed dial drawn with the logic_canvas painter: a 270° track open at the bottom, the speed as a
 * coloured arc with a needle, and the number with its unit. The map operator bound to it through
 * MapManager.bindDashboardView feeds it each GPS sample.
 */
public class DashboardView extends View {

    private static final float MAX_SPEED = 180;//最大速度。
    private static final float START_ANGLE = 135;//开始角度（3点钟方向为0，顺时针）。
    private static final float SWEEP_ANGLE = 270;//表盘角度。

    protected float speed;//当前速度。
    protected String unit = "km/h";//速度单位。

    private final Pos center = new Pos(0, 0);
    private final Pos needleEnd = new Pos(0, 0);
    private float radius;

    private final ShapeArc trackArc = new ShapeArc(1);
    private final ShapeArc valueArc = new ShapeArc(1);
    private final ShapeLine needle = new ShapeLine();
    private final ShapeText valueText = new ShapeText();
    private final ShapeText unitText = new ShapeText();

    public DashboardView(Context context) {
        super(context);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the speed and unit of a sample; may be called off the UI thread.
     */
    public void setValue(DevGpsBean bean) {
        speed = bean.getSpeed();
        unit = bean.getSpeedUnit();
        postInvalidate();
    }

    public void refresh() {
        requestLayout();
        invalidate();
    }

    /**
     * Called after a rotation. The dial follows the view's size, so a new layout and drawing is
     * all it needs whichever orientation is passed.
     */
    public void changeView(boolean isLand) {
        refresh();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        center.x = w / 2f;
        center.y = h / 2f;
        radius = Math.min(w, h) / 2f * 0.85f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Painter painter = PainterEnum.INSTANCE.getInstance(canvas);
        int trackColor = getResources().getColor(R.color.bg_grey);
        int valueColor = getResources().getColor(R.color.ddp_main_color);
        int textColor = getResources().getColor(R.color.write);
        float arcWidth = radius / 8;

        float sweep = SWEEP_ANGLE * Math.min(speed, MAX_SPEED) / MAX_SPEED;
        painter.draw(trackArc.r(radius).ang(SWEEP_ANGLE).b(arcWidth).ss(trackColor).coo(center).rot(START_ANGLE));
        painter.draw(valueArc.r(radius).ang(sweep).b(arcWidth).ss(valueColor).coo(center).rot(START_ANGLE));

        double needleAngle = Math.toRadians(START_ANGLE + sweep);
        needleEnd.x = (float) (center.x + (radius - arcWidth) * Math.cos(needleAngle));
        needleEnd.y = (float) (center.y + (radius - arcWidth) * Math.sin(needleAngle));
        painter.draw(needle.p(center, needleEnd).b(arcWidth / 3).ss(textColor));

        painter.drawText(valueText.str("" + (int) speed).size(radius * 0.4f).fs(textColor)
                .p(center.x, center.y + radius * 0.6f));
        painter.drawText(unitText.str(unit).size(radius * 0.2f).fs(textColor)
                .p(center.x, center.y + radius * 0.9f));
    }
}
