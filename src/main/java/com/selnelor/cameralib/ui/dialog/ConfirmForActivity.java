package com.selnelor.cameralib.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvivan.base_res.utils.HiDefine;
import com.lorvivan.hicam.R;

/**
 * Asks before files are deleted, copied to the SD card or saved to the phone. The extra "dlgType"
 * names the question (3 delete, the default; 8 copy; 10 save) and comes back with the boolean
 * "oprateType": true with RESULT_OK when confirmed, false with RESULT_CANCELED when not.
 */
public class ConfirmForActivity extends Activity {
    private int mDlgType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);

        mDlgType = getIntent().getIntExtra("dlgType", HiDefine.DLG_FOR_DELETE_CONFIRM);
        int message;
        switch (mDlgType) {
            case HiDefine.DLG_FOR_COPY_CONFIRM:
                message = R.string.confirm_copy_to_sd;
                break;
            case HiDefine.DLG_FOR_SAVE_CONFIRM:
                message = R.string.confirm_save_to_phone;
                break;
            default:
                message = R.string.confirm_delete_file;
                break;
        }
        ((TextView) findViewById(R.id.tvDialogMessage)).setText(message);

        findViewById(R.id.btnDialogApply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult(true);
            }
        });
        findViewById(R.id.btnDialogCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult(false);
            }
        });
    }

    private void returnResult(boolean confirm) {
        Intent data = new Intent();
        data.putExtra("dlgType", mDlgType);
        data.putExtra("oprateType", confirm);
        setResult(confirm ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
