/*
 * Renders a ListPreference on the layout the OEM profile supplies, adding a value line, a tips
 * line and a background. Each setter only stores its value and calls notifyChanged. The extras
 * reach the screen in onBindView, which runs again on every rebind of the row.
 */
package com.selnelor.cameralib.ui;

import android.content.Context;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lorvivan.hicam.R;
import com.selnelor.cameralib.oem.GlobalOem;

/**
 * List settings row on the OEM preference layout: the chosen entry shows in the view value (unless
 * hideValue() was called) and a tips line in the view tips; the row background can be set.
 */
public class HiListPreference extends ListPreference {
    private int mLayoutBg = 0;
    private String mTips;
    private boolean bHideValue = false;

    public HiListPreference(Context context) {
        super(context);
        // The OEM layout must contain the value and tips views for those lines to show; when
        // either is missing, onBindView just skips it.
        setLayoutResource(GlobalOem.oem.getLayoutId().preference());
    }

    public HiListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(GlobalOem.oem.getLayoutId().preference());
    }

    public void setLayoutBg(int resId) {
        mLayoutBg = resId;
        notifyChanged();
    }

    public void setTips(String tips) {
        mTips = tips;
        notifyChanged();
    }

    public void hideValue() {
        bHideValue = true;
        notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // 0 means no override, so the layout keeps its own background.
        if (mLayoutBg != 0) {
            view.setBackgroundResource(mLayoutBg);
        }
        TextView value = (TextView) view.findViewById(R.id.value);
        if (value != null) {
            // getEntry is the label of the current value, or null when the value matches no entry,
            // which leaves the line blank.
            value.setText(getEntry());
            value.setVisibility(bHideValue ? View.GONE : View.VISIBLE);
        }
        TextView tips = (TextView) view.findViewById(R.id.tips);
        if (tips != null) {
            tips.setText(mTips);
            // Null or empty tips hide the line so it takes no space.
            tips.setVisibility(TextUtils.isEmpty(mTips) ? View.GONE : View.VISIBLE);
        }
    }
}
