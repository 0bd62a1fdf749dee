/*
 * newInstance stores the content and the two button names in the arguments. onCreateView reads
 * them back to fill the view and to show or hide each button, while the title always comes from
 * the dialog_tips string. The dialog's only outward result is a Handler message from the right
 * button. A receiver that also gets message 2 from LocationOpenTipsifrag tells the two dialogs
 * apart by arg1: 11 here and 12 there.
 */
package com.lorvivan.hicam.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvivan.hicam.R;

/**
 * Tells the user what went wrong and offers the system Wi-Fi settings. The left button only
 * closes; the right one closes and sends message 2 with arg1 GO_SYSTEM_SETTING. A null or empty
 * button text hides that button.
 */
public class GoSystemWififrag extends DialogFragment {
    public static final String TAG = "GoSystemWififrag";
    /**
     * arg1 of message 2: the user chose to go to the system Wi-Fi settings.
     */
    public static final int GO_SYSTEM_SETTING = 11;

    private Handler mHandler;

    public static GoSystemWififrag newInstance(String content, String leftBtnName, String rightBtnName) {
        GoSystemWififrag f = new GoSystemWififrag();

        Bundle args = new Bundle();
        args.putString("content", content);
        args.putString("leftBtnName", leftBtnName);
        args.putString("rightBtnName", rightBtnName);
        f.setArguments(args);

        return f;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not close it. The back key still can, and then no message
        // is sent.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.wifi_go_system_set, container, false);
        Bundle args = getArguments();
        TextView tvTitle = (TextView) v.findViewById(R.id.tvDialogTitle);
        TextView tvContent = (TextView) v.findViewById(R.id.content);
        Button leftBtn = (Button) v.findViewById(R.id.leftBtn);
        Button rightBtn = (Button) v.findViewById(R.id.rightBtn);
        LinearLayout btnLayout = (LinearLayout) v.findViewById(R.id.btnLayout);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no handler set through setHandler, the right button acts like the left one
                // and only closes the dialog.
                if (mHandler == null)
                    return;
                // obtainMessage sets mHandler as the message's target, so sendMessage delivers it
                // to that same handler.
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                msg.arg1 = GO_SYSTEM_SETTING;
                mHandler.sendMessage(msg);
            }
        });
        String leftBtnName = args.getString("leftBtnName");
        String rightBtnName = args.getString("rightBtnName");
        leftBtn.setVisibility(TextUtils.isEmpty(leftBtnName) ? View.GONE : View.VISIBLE);
        rightBtn.setVisibility(TextUtils.isEmpty(rightBtnName) ? View.GONE : View.VISIBLE);
        // The button row is hidden only when both names are empty. For example, left "Cancel" and
        // right null gives a visible left button, a hidden right button and a visible row.
        btnLayout.setVisibility(TextUtils.isEmpty(leftBtnName) && TextUtils.isEmpty(rightBtnName) ? View.GONE : View.VISIBLE);
        leftBtn.setText(leftBtnName);
        rightBtn.setText(rightBtnName);
        // The title is fixed and is not taken from the arguments.
        tvTitle.setText(getString(R.string.dialog_tips));
        tvContent.setText(args.getString("content"));
        return v;
    }
}
