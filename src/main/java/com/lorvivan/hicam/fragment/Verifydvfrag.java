/*
 * A no-title dialog that shows the SSID from newInstance as its title and offers two buttons. Each
 * button dismisses the dialog and, if a Handler was set through setHandler, sends it a message
 * with a null obj: what = 1 for the ibUndo button and what = 4 for the ibverify button. The
 * handler tells the two choices apart only by what, since no other field is filled.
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

public class Verifydvfrag extends DialogFragment {

    private Handler mHandler;

    public static Verifydvfrag newInstance(String ssid) {
        Verifydvfrag f = new Verifydvfrag();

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
        // Outside taps are ignored, so a stray touch won't close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.wifi_verify_device, container, false);
        Bundle args = getArguments();
        TextView tvTitle = (TextView) v.findViewById(R.id.tvDialogTitle);
        Button mBtnUndo = (Button) v.findViewById(R.id.ibUndo);
        Button mBtnConnect = (Button) v.findViewById(R.id.ibverify);
        mBtnUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Message msg;
                if (mHandler == null)
                    return;
                msg = mHandler.obtainMessage();
                msg.what = 1;
                // obj is set to null so the handler gets no payload, only the code in what.
                msg.obj = null;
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
                msg.what = 4;
                msg.obj = null;
                mHandler.sendMessage(msg);
            }
        });
        // Needs the arguments from newInstance; without them args is null and this line throws.
        tvTitle.setText(args.getString("SSID"));
        return v;
    }
}
