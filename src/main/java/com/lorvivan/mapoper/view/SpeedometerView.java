/*
 * Draws a circular speed gauge with the logic_canvas Painter: a filled background disc, a
 * 300-degree outline arc, a value arc whose sweep grows with speed, a title and the speed as a
 * number. onSizeChanged derives radius, centre and text sizes from the view size, and onDraw
 * reconfigures shape objects created once in init. setValue(list) keeps the caller's list and
 * shows the speed of its last sample. setCurrentPos then shows another sample from that list, and
 * each new value schedules a relayout and a redraw.
 */
package com.lorvivan.mapoper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lorvivan.mapoper.Bean.DevGpsBean;
import com.lorvivan.mapoper.R;
import com.lorvivan.mapoper.utils.BigDecimalManager;
import com.sydalix.logic_canvas.base.Pos;
import com.sydalix.logic_canvas.core.Painter;
import com.sydalix.logic_canvas.core.PainterEnum;
import com.sydalix.logic_canvas.core.shape.ShapeArc;
import com.sydalix.logic_canvas.core.shape.ShapeLine;
import com.sydalix.logic_canvas.core.shape.ShapeText;

import java.util.List;

public class SpeedometerView extends View {

    private String TAG = SpeedometerView.class.getSimpleName();//名称。
    private Context mContext;


    /**
     * The speed that fills the full 280-degree value sweep in onDraw.
     */
    private int MAX_SPEED = 180;//最大速度。
    private List<DevGpsBean> beanList;//GPS数据集合。

    private Pos startPos;//半径上一点的坐标。
    private Pos endPos;//半径上另一点的坐标。
    private Pos circleCenter;//图形中心坐标。
    private Pos[] mPosList;//界面上有几个 GPS点可供绘制。

    private float radius;//半径。
    private Painter painter;//画笔。

    private ShapeLine shapeLine;//一个线条。
    private ShapeArc bgShapeArc;//一个圆圈。
    private ShapeArc outerCircleShapeArc;//一个圆圈。
    private ShapeArc valueShapeArc;//一个圆圈。
    private ShapeText shapeText;//一句文本。

    private double value;//当前速度。

    private int viewWidth = 0;
    private int viewHight = 0;

    private float circleWidth = 2;//圆圈宽度。
    private float padding = 20;//内边距。

    private double angleStartOffset = 180;//角度偏移量（即开始角度）。
    private int altitudeTextSize = 30;//标题文字大小。
    private int valueTextSize = 0;//数字大小。
    private float smallRadius = 40;//小图的间距。

    private int currentPos = 0;//当前位置

    public SpeedometerView(Context context) {
        super(context);
        init(context);
    }

    public SpeedometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The painter is fetched again from the PainterEnum singleton on every draw, with that
        // draw's canvas.
        painter = PainterEnum.INSTANCE.getInstance(canvas);

        // The background disc reaches padding beyond the radius; with a 400 px width and 20 px
        // padding the radius is 180, so the disc radius is 200, exactly half the width.
        painter.draw(bgShapeArc
                .r(radius + padding)
                .ang(360)
                .b(circleWidth)
                .ss(getResources().getColor(R.color.bg_grey))
                .coo(circleCenter)
                .rot(0)
                .fs(getResources().getColor(R.color.bg_grey))//填充颜色。
        );
        painter.draw(outerCircleShapeArc
                .r(radius)
                .ang(300)
                .b(circleWidth)
                .ss(getResources().getColor(R.color.write))
                .coo(circleCenter)
                .rot(300)
        );

        // Degrees per unit of speed: 280 / 180 is about 1.5556, so a speed of 90 sweeps about 140
        // degrees and 180 sweeps the full 280.
        float speedArc = (float) BigDecimalManager.divisionDouble(280, MAX_SPEED, 5);
        float arc = (float) BigDecimalManager.multiplicationDouble(speedArc, value, 5);

        // The value arc sits padding inside the outline, with a stroke one fifth of the radius;
        // e.g. radius 180 gives arc radius 160 and stroke 36.
        painter.draw(valueShapeArc
                .r(radius - padding)
                .ang(arc)
                .b(radius / 5)
                .ss(getResources().getColor(R.color.ddp_main_color))//描述颜色。
                .coo(circleCenter)
                .rot(130)
        );

        String speed = getResources().getString(R.string.speed);

        // The title goes near the top, one text size plus padding down, e.g. 60 + 20 = 80.
        painter.drawText(shapeText
                .str(speed)
                .size(altitudeTextSize)
                .ss(Color.WHITE)
                .fs(Color.WHITE)
                .p(circleCenter.x, altitudeTextSize + padding)
        );

        float circleEndRadius = radius - circleWidth - smallRadius;//起点半径。
        smallRadius = (float) BigDecimalManager.divisionDouble(radius, 2.5, 4);
        float smallArc = (float) BigDecimalManager.multiplicationDouble(value, BigDecimalManager.divisionDouble(circleEndRadius, 1, 4), 4);


        // The cast drops the fraction, so 63.8 is drawn as 63.
        painter.drawText(shapeText
                .str("" + (int) value)
                .size(valueTextSize)
                .ss(Color.WHITE)
                .fs(Color.WHITE)
                .p(circleCenter.x, circleCenter.y)
        );

        // The unit label is half the number's size and sits half a number size below the centre;
        // e.g. for size 90 it uses 45 px text, 45 px lower.
        painter.drawText(shapeText
                .str("Km/h")
                .size(valueTextSize / 2)
                .ss(Color.WHITE)
                .fs(Color.WHITE)
                .p(circleCenter.x, circleCenter.y + (valueTextSize / 2))
        );


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHight = h;

        // The radius comes from the width only: half the width minus padding, e.g. 400 and 20 give
        // 180; the height only moves the centre.
        radius = (float) BigDecimalManager.subtractionDouble(BigDecimalManager.divisionDouble(viewWidth, 2, 5), padding, 5);
        // Integer division, so an odd width of 401 puts the centre at 200.
        circleCenter.x = viewWidth / 2;
        circleCenter.y = viewHight / 2;
        // Text sizes follow the radius and are truncated, e.g. radius 180 gives title 60 and
        // number 90.
        altitudeTextSize = (int) BigDecimalManager.divisionDouble(radius, 3, 5);
        valueTextSize = (int) BigDecimalManager.divisionDouble(radius, 2, 5);
        // Must come after the radius and centre updates, because getStartPos reads both.
        startPos = getStartPos();
        calculationList();
    }

    private void init(Context context) {
        mContext = context;
        circleCenter = new Pos(0, 0);
        shapeLine = new ShapeLine();
        circleWidth = getResources().getDimension(R.dimen.circle_width);
        padding = getResources().getDimension(R.dimen.padding);
        Integer shapeType = Integer.valueOf(1);
        bgShapeArc = new ShapeArc(shapeType);
        outerCircleShapeArc = new ShapeArc(shapeType);
        valueShapeArc = new ShapeArc(shapeType);
        shapeText = new ShapeText();
    }

    /**
     * 设置数据。
     *
     * @param list
     */
    public void setValue(List<DevGpsBean> list) {
        // A null or empty list is ignored, and the previous list and speed stay in place.
        if (list == null || list.size() < 1) return;
        // The caller's list is kept by reference, so setCurrentPos indexes whatever that list
        // holds at the time.
        beanList = list;
        DevGpsBean bean = beanList.get(beanList.size() - 1);//先取默认最后一个值显示
        setValue(bean);
    }

    /**
     * 设置速度值
     */
    private void setValue(DevGpsBean bean) {
        this.value = bean.getSpeed();
        // Posting the layout request and postInvalidate let this be called off the UI thread.
        post(this::requestLayout);
        postInvalidate();
    }

    /**
     * 设置显示哪一个
     */
    public void setCurrentPos(int pos) {
        // Requires an earlier setValue(list) and a pos within that list's bounds; otherwise the
        // lookup throws.
        this.currentPos = pos;
        setValue(beanList.get(pos));
    }

    /**
     * 计算CPS点。
     */
    private void calculationList() {
        Log.d(TAG, "calculationList");
        if (mPosList != null) {
            int i = mPosList.length;
        }
    }

    private Pos getStartPos() {

        //按开始角度求圆上的起点坐标，y轴取反。
        float startPointX = (float) (circleCenter.x + (radius - (circleWidth / 2)) * Math.cos(Math.toRadians(angleStartOffset)));
        // The point lies half a stroke inside the radius; at 180 degrees with centre x 200, radius
        // 180 and stroke 2, x is 200 - 179 = 21 and y is the centre's y, stored negated.
        float startPointY = (float) (circleCenter.y + (radius - (circleWidth / 2)) * Math.sin(Math.toRadians(angleStartOffset)));

        // One Pos is reused across size changes; the two assignments below refresh it when it
        // already exists.
        if (startPos == null) startPos = new Pos(startPointX, -startPointY);
        startPos.x = startPointX;
        startPos.y = -startPointY;
        return startPos;
    }

}
