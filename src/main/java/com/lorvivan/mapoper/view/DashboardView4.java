package com.lorvivan.mapoper.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The speed dial of the map's info panel. Speeds are given in km/h and shown in km/h, or in mph
 * after setKm(false).
 */
public class DashboardView4 extends DashboardView {

    private static final float KM_TO_MILE = 0.621371f;

    private boolean isKm = true;

    public DashboardView4(Context context) {
        super(context);
    }

    public DashboardView4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKm(boolean isKm) {
        this.isKm = isKm;
        unit = isKm ? "km/h" : "mph";
        invalidate();
    }

    public void setVelocity(int velocity) {
        speed = isKm ? velocity : velocity * KM_TO_MILE;
        postInvalidate();
    }
}
