/*
 * A two-button dialog whose message and button labels come from the arguments set in newInstance.
 * The left button only closes it; the right button closes it and, when a Handler was given through
 * setHandler, sends that handler a message with what = 54. The handler lives only in a field and
 * not in the arguments, so on an instance the system recreates it is null until set again, and the
 * right button then just closes the dialog.
 */
package com.lorvivan.hicam.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lorvivan.hicam.R;

public class TestReportfrag extends DialogFragment {
    public static final String TAG = "TestReportfrag";
    private String leftBtnName;
    private String rightBtnName;
    private Button leftBtn;
    private Button rightBtn;
    private Handler mHandler;
    private TextView tvContent;

    public static TestReportfrag newInstance(String msg, String btn1, String btn2) {
        TestReportfrag f = new TestReportfrag();

        Bundle args = new Bundle();
        args.putString("content", msg);
        args.putString("leftBtnName", btn1);
        args.putString("rightBtnName", btn2);
        f.setArguments(args);

        return f;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With outside taps ignored, a stray touch outside the dialog can't close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.wifi_go_system_set, container, false);
        Bundle args = getArguments();
        TextView tvTitle = (TextView) v.findViewById(R.id.tvDialogTitle);
        tvContent = (TextView) v.findViewById(R.id.content);
        leftBtn = (Button) v.findViewById(R.id.leftBtn);
        rightBtn = (Button) v.findViewById(R.id.rightBtn);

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
                Message msg;
                // The dialog is dismissed first; with no handler set, the message is skipped.
                if (mHandler == null)
                    return;
                msg = mHandler.obtainMessage();
                msg.what = 54;
                mHandler.sendMessage(msg);
            }
        });
        // Expects the arguments from newInstance; a fragment built any other way has null args and
        // throws here.
        tvContent.setText(args.getString("content"));
        leftBtnName = args.getString("leftBtnName");
        rightBtnName = args.getString("rightBtnName");

        leftBtn.setText(leftBtnName);
        rightBtn.setText(rightBtnName);

        return v;
    }
}
