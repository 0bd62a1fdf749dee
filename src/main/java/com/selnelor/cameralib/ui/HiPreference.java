package com.selnelor.cameralib.ui;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lorvivan.hicam.R;
import com.selnelor.cameralib.oem.GlobalOem;

/**
 * Clickable settings row on the OEM preference layout, with an optional row background and a red
 * dot (view redDot) that marks news such as an available upgrade.
 */
public class HiPreference extends Preference {
    private int mLayoutBg = 0;
    private boolean bShowRedBot = false;
    private View mRedBot;
    private onCreateViewComplete mOnCreateViewComplete;

    /**
     * Told each time the row's view has been created.
     */
    public interface onCreateViewComplete {
        void compleate();
    }

    public HiPreference(Context context) {
        super(context);
        setLayoutResource(GlobalOem.oem.getLayoutId().preference());
    }

    public HiPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(GlobalOem.oem.getLayoutId().preference());
    }

    public void setLayoutBg(int resId) {
        mLayoutBg = resId;
        notifyChanged();
    }

    public void showRedBot() {
        bShowRedBot = true;
        updateRedBot();
    }

    public void hideRedBot() {
        bShowRedBot = false;
        updateRedBot();
    }

    public void setonCreateViewComplete(onCreateViewComplete listener) {
        mOnCreateViewComplete = listener;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        if (mOnCreateViewComplete != null) {
            mOnCreateViewComplete.compleate();
        }
        return view;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        if (mLayoutBg != 0) {
            view.setBackgroundResource(mLayoutBg);
        }
        mRedBot = view.findViewById(R.id.redDot);
        updateRedBot();
    }

    private void updateRedBot() {
        // The dot is set on the bound view; before the first bind only the flag is kept.
        if (mRedBot != null) {
            mRedBot.setVisibility(bShowRedBot ? View.VISIBLE : View.GONE);
        }
    }
}
