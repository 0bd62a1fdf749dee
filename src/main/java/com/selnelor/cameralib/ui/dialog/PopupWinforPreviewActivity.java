/*
 * Every action button, the always-shown ones included, goes through setAction, which sets its
 * visibility and a click handler that returns the button's code and finishes.
 */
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
 * Action menu for a long-pressed album file. Extras: "OriFileName" (shown by name) and the
 * booleans "bDownloadVisiable", "bShareVisiable", "bEditVisiable", "bSaveVisiable",
 * "bCopyVisiable"; delete and file info are always offered. The choice comes back as RESULT_OK
 * with dlgType 1 and oprateType HiDefine.TYPE_*; cancel returns nothing.
 */
public class PopupWinforPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, as window features cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_file_action);

        Intent intent = getIntent();
        String fileName = intent.getStringExtra("OriFileName");
        // Only the part after the last slash is shown: "/DCIM/a.MP4" gives "a.MP4", and a name
        // with no slash stays whole because lastIndexOf returns -1. Without the extra the layout's
        // own title remains.
        if (fileName != null) {
            ((TextView) findViewById(R.id.tvDialogTitle)).setText(fileName.substring(fileName.lastIndexOf("/") + 1));
        }

        setAction(R.id.btnActionDelete, true, HiDefine.TYPE_DELETE);
        setAction(R.id.btnActionFileInfo, true, HiDefine.TYPE_FILEINFO);
        // A missing flag defaults to false, so these actions stay hidden unless the caller asks
        // for them.
        setAction(R.id.btnActionDownload, intent.getBooleanExtra("bDownloadVisiable", false), HiDefine.TYPE_DOWNLOAD);
        setAction(R.id.btnActionShare, intent.getBooleanExtra("bShareVisiable", false), HiDefine.TYPE_SHARE);
        setAction(R.id.btnActionEdit, intent.getBooleanExtra("bEditVisiable", false), HiDefine.TYPE_EDIT);
        setAction(R.id.btnActionSave, intent.getBooleanExtra("bSaveVisiable", false), HiDefine.TYPE_SAVE_TO_SD);
        setAction(R.id.btnActionCopy, intent.getBooleanExtra("bCopyVisiable", false), HiDefine.TYPE_COPY);

        findViewById(R.id.btnDialogCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setAction(int viewId, boolean visible, final int oprateType) {
        View view = findViewById(viewId);
        // GONE takes the button out of the layout, so the remaining ones close up; the listener is
        // still attached but cannot be clicked while the button is gone.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("dlgType", HiDefine.DLG_POPUP_FOR_WINDOW);
                data.putExtra("oprateType", oprateType);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
