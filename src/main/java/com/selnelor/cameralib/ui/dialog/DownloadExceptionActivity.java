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
 * Asks what to do when some files of a download are already on the phone; extra "SameFileCount"
 * says how many. The answer comes back as RESULT_OK with dlgType 5 and "Option": RELOAD_OP (1)
 * downloads all again over the old copies, RENAME_OP (2) keeps the old copies and saves new
 * ones under numbered names, SKIP_OP (3) downloads only the missing files. Cancel returns
 * nothing.
 */
public class DownloadExceptionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloadfile_exception);

        int sameFileCount = getIntent().getIntExtra("SameFileCount", 0);
        ((TextView) findViewById(R.id.tvDialogMessage)).setText(getString(R.string.same_file_count_tip, sameFileCount));

        setOption(R.id.btnOverwrite, HiDefine.RELOAD_OP);
        setOption(R.id.btnRename, HiDefine.RENAME_OP);
        setOption(R.id.btnSkip, HiDefine.SKIP_OP);
        findViewById(R.id.btnDialogCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setOption(int viewId, final int option) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("dlgType", HiDefine.DLG_FOR_DOWNLOAD_EXCEPTION);
                data.putExtra("Option", option);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
