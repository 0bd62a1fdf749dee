/*
 * A no-title dialog that asks for a Wi-Fi password for the SSID shown as its title. The connect
 * button is enabled only while the entered text has at least 8 characters; on click it dismisses
 * the dialog and sends the text as msg.obj, with what = 2 and arg1 = 2, to the Handler set through
 * setHandler. The undo button only dismisses, so the handler hears nothing when the user cancels.
 */
package com.lorvivan.hicam.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvivan.hicam.R;

public class Wifipasswdinputfrag extends DialogFragment {
    public static final String TAG = "Wifipasswdinputfrag";

    private EditText mEtPasswd;
    private Button mBtnConnect;
    private Handler mHandler;

    public static Wifipasswdinputfrag newInstance(String ssid) {
        Wifipasswdinputfrag f = new Wifipasswdinputfrag();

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
        // Outside taps are ignored, so typed text isn't lost to a stray touch.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.wifi_passwd_link, container, false);
        Bundle args = getArguments();
        TextView tvTitle = (TextView) v.findViewById(R.id.tvDialogTitle);
        mEtPasswd = (EditText) v.findViewById(R.id.etPasswd);
        Button mBtnUndo = (Button) v.findViewById(R.id.ibUndo);
        mBtnConnect = (Button) v.findViewById(R.id.ibConnect);
        mBtnUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mEtPasswd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked on every edit: 7 characters disables connect, 8 enables it. Before the
                // first edit, the button keeps whatever state the layout gives it.
                if(s.length() < 8){
                    mBtnConnect.setEnabled(false);
                }else{
                    mBtnConnect.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mBtnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Message msg;
                // With no handler set, the typed password is dropped and the dialog just closes.
                if (mHandler == null)
                    return;
                msg = mHandler.obtainMessage();
                msg.what = 2;
                msg.arg1 = 2;
                // The text is sent as typed, with no trimming, so spaces count toward the
                // 8-character minimum.
                msg.obj = mEtPasswd.getText().toString();
                mHandler.sendMessage(msg);
            }
        });
        // Needs the arguments from newInstance; without them args is null and this line throws.
        tvTitle.setText(args.getString("SSID"));
        return v;
    }
}
