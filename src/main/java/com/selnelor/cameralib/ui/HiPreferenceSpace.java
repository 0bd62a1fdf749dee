/*
 * Spacer row built from R.layout.preference_space; both constructors go through init, so a row
 * from XML and one from code come out the same.
 */
package com.selnelor.cameralib.ui;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.lorvivan.hicam.R;

/**
 * Gap between groups of settings rows; it cannot be selected.
 */
public class HiPreferenceSpace extends Preference {
    public HiPreferenceSpace(Context context) {
        super(context);
        init();
    }

    public HiPreferenceSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setLayoutResource(R.layout.preference_space);
        // Not selectable, so tapping the gap does nothing.
        setSelectable(false);
    }
}
