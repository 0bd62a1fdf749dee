/*
 * A button that, when clicked, first calls any listener set from outside, then disables itself and
 * counts down once per second before restoring its text and enabled state. A java.util.Timer ticks
 * on a background thread and only posts an empty message. The Handler changes the text and
 * decrements time, so view updates stay on the Handler's thread.
 */
package com.lorvivan.hicam.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownButton extends AppCompatButton implements View.OnClickListener {
    private long lenght= 5000;
    private String beforeText = "点击获取最新固件";
    private String afterText = "秒后重新获取";
    private Timer timer;
    private TimerTask timerTask;
    private long time;
    private OnClickListener onClickListener;
    /**
     * No Looper is given, so messages arrive on the thread that builds the view. With lenght 5000
     * the label shows 5, 4, 3, 2, 1, 0. After 0, time is -1000 and the button resets.
     */
    private Handler handler =  new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            setText(time/1000 + afterText);
            time-=1000;
            if (time < 0) {
                reEnableBtn();
            }
        };
    };
    public CountdownButton(Context context) {
        super(context);
        setText(beforeText);
        setOnClickListener(this);
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public CountdownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void reEnableBtn() {
        setEnabled(true);
        setText(beforeText);
        clearTimer();
    }

    /**
     * Cancels and drops both objects so the next click builds fresh ones.
     */
    private void clearTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setLenght(long lenght) {
        this.lenght = lenght;
    }

    public void setBeforeText(String beforeText) { this.beforeText = beforeText; }

    public void setAfterText(String afterText) { this.afterText = afterText; }

    @Override
    public void onClick(View v) {
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
        // Resets time to lenght and makes a new Timer, since a cancelled Timer cannot be scheduled
        // again.
        initTimer();
        setText(time/1000 + afterText);
        setEnabled(false);
        timer.schedule(timerTask, 0, 1000);
    }

    private void initTimer() {
        time = lenght;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Only the button itself is registered with the View. Other listeners are stored for
        // onClick to call first, so they never replace the countdown.
        if (l instanceof CountdownButton) {
            super.setOnClickListener(l);
        }else {
            this.onClickListener = l;
        }
    }
}
