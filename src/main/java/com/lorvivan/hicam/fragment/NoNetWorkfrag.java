/*
 * Shows a dialog with no title bar whose heading is the SSID given to newInstance, plus a close
 * icon and two buttons. Every control dismisses the dialog. The two buttons then post a message
 * with a fixed what code to the Handler set through setHandler: 20003 for close_wifi and 20002 for
 * switch_wifi. Nothing is sent if no handler was set, so setHandler has to be called before a tap
 * for the caller to hear about the choice.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvivan.hicam.R;

public class NoNetWorkfrag extends DialogFragment {

    public static final String TAG = "NoNetWorkfrag";
    private Handler mHandler;
    private Button mBtnSwitchWifi;
    private Button mBtnCloseWifi;
    private ImageView btnClose;

    /**
     * Keeps the SSID in the fragment arguments under the "SSID" key, which onCreateView reads back
     * to fill tvDialogTitle. Arguments stay with the fragment across recreation, but a plain field
     * does not.
     */
    public static NoNetWorkfrag newInstance(String SSID) {
        NoNetWorkfrag frag = new NoNetWorkfrag();
        Bundle args = new Bundle();
        args.putString("SSID", SSID);
        frag.setArguments(args);
        return frag;
    }

    public void setHandler(Handler handler) {

        mHandler = handler;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Taps outside the window do not close the dialog, so the user has to use the icon or a
        // button. The back key is not affected by this setting.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate the layout
        View ret = inflater.inflate(R.layout.no_network_dialog, container, false);

        Bundle bundle = getArguments();
        TextView title = (TextView) ret.findViewById(R.id.tvDialogTitle);
        mBtnCloseWifi = (Button) ret.findViewById(R.id.close_wifi);
        mBtnSwitchWifi = (Button) ret.findViewById(R.id.switch_wifi);
        btnClose = (ImageView) ret.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
        mBtnCloseWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is dismissed before the handler check, so it closes even when no
                // handler is set.
                dismiss();
                if (null == mHandler) {
                    return;
                }
                // obtainMessage sets mHandler as the message's target, so sendMessage delivers it
                // to that handler's handleMessage.
                Message msg = mHandler.obtainMessage();
                // 停止连接
                msg.what = 20003;
                mHandler.sendMessage(msg);
            }
        });
        mBtnSwitchWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                if (null == mHandler) {
                    return;
                }
                Message msg = mHandler.obtainMessage();
                // 继续连接wifi
                msg.what = 20002;
                mHandler.sendMessage(msg);

            }
        });
        title.setText(bundle.getString("SSID"));

        return ret;
    }
}
