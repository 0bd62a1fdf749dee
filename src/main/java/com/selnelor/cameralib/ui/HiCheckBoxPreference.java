package com.selnelor.cameralib.ui;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

/**
 * Check box settings row; the settings screens give it the OEM preference_check_box layout.
 */
public class HiCheckBoxPreference extends CheckBoxPreference {
    public HiCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
