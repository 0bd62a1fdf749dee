/*
 * Shows a fixed layout titled with the dialog_tips string and reports the user's choice only
 * through the Handler given to setHandler. The message uses what 2, the same value
 * GoSystemWififrag sends. A receiver therefore tells the two dialogs apart by arg1: OPEN_LOCATION
 * is 12 here, and GO_SYSTEM_SETTING is 11 there.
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

/**
 * Asks the user to turn on location services, which Wi-Fi scans need. ibConnect closes and sends
 * message 2 with arg1 OPEN_LOCATION; ibUndo only closes.
 */
public class LocationOpenTipsifrag extends DialogFragment {
    public static final String TAG = "LocationOpenTipsifrag";
    /**
     * arg1 of message 2: the user chose to open the location settings.
     */
    public static final int OPEN_LOCATION = 12;

    private Handler mHandler;

    public static LocationOpenTipsifrag newInstance(String ssid) {
        LocationOpenTipsifrag f = new LocationOpenTipsifrag();

        Bundle args = new Bundle();
        args.putString("SSID", ssid);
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
        // Touches outside do not close the dialog. The back key still can, and then no message is
        // sent.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_loaction_open_tips, container, false);
        TextView tvTitle = (TextView) v.findViewById(R.id.tvDialogTitle);
        Button mBtnUndo = (Button) v.findViewById(R.id.ibUndo);
        Button mBtnConnect = (Button) v.findViewById(R.id.ibConnect);
        mBtnUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mBtnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no handler set, the connect button only closes the dialog.
                if (mHandler == null)
                    return;
                // obtainMessage targets mHandler, so the message goes back to that handler.
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                msg.arg1 = OPEN_LOCATION;
                mHandler.sendMessage(msg);
            }
        });
        tvTitle.setText(getString(R.string.dialog_tips));
        return v;
    }
}
