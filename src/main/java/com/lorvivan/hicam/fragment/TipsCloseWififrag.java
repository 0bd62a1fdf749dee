/*
 * A no-title dialog with two buttons that report the user's choice to a Handler set through
 * setHandler. Both buttons dismiss the dialog and send a message with what = 5003; arg1 depends on
 * which view was clicked: NOT_CLOSE_WIFI for the ibUndo button and CLOSE_WIFI for the other.
 * Without a handler, a click only closes the dialog. The SSID given to newInstance is stored in
 * the arguments, but the view built here shows only a fixed title string.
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

public class TipsCloseWififrag extends DialogFragment {
    public static final String TAG = "TipsCloseWififrag";
    /**
     * Values carried in msg.arg1 so the handler can tell the two buttons apart.
     */
    public static final int NOT_CLOSE_WIFI = 1;
    public static final int CLOSE_WIFI = 0;

    private Button mBtnConnect;
    private Handler mHandler;

    public static TipsCloseWififrag newInstance(String ssid) {
        TipsCloseWififrag f = new TipsCloseWififrag();

        Bundle args = new Bundle();
        args.putString("SSID", ssid);
        f.setArguments(args);

        return f;
    }

    public void setHandler(Handler handler){
        mHandler = handler;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Ignoring outside taps means the choice arrives through one of the buttons.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_tips_close_wifi, container, false);
        Bundle args = getArguments();
        TextView tvTitle = (TextView) v.findViewById(R.id.tvDialogTitle);
        Button mBtnUndo = (Button) v.findViewById(R.id.ibUndo);
        mBtnConnect = (Button) v.findViewById(R.id.ibConnect);
        mBtnUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Message msg;
                if (mHandler == null)
                    return;
                msg = mHandler.obtainMessage();
                msg.what = 5003;
                // Here v is the undo button, so arg1 is NOT_CLOSE_WIFI (1).
                msg.arg1 = v.getId() == R.id.ibUndo ? NOT_CLOSE_WIFI : CLOSE_WIFI;
                mHandler.sendMessage(msg);
            }
        });
        mBtnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Message msg;
                if (mHandler == null)
                    return;
                msg = mHandler.obtainMessage();
                msg.what = 5003;
                // Here v is ibConnect, which never equals ibUndo, so arg1 is CLOSE_WIFI (0).
                msg.arg1 = v.getId() == R.id.ibUndo ? NOT_CLOSE_WIFI : CLOSE_WIFI;
                mHandler.sendMessage(msg);
            }
        });
        tvTitle.setText(getString(R.string.dialog_tips));
        return v;
    }
}
