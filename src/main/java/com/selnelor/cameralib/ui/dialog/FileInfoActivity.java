/*
 * Copies four string extras from the launching intent into their text views and finishes when the
 * apply button is pressed; no result is set, so the caller receives RESULT_CANCELED.
 */
package com.selnelor.cameralib.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvivan.hicam.R;

/**
 * Shows a file's details, each extra a ready line of text: "Filename", "StoragePath",
 * "ModifyTime" and "FileSize". Returns nothing.
 */
public class FileInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_file_info);

        // A missing extra yields null, which is passed straight to setText.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tvFileName)).setText(intent.getStringExtra("Filename"));
        ((TextView) findViewById(R.id.tvStoragePath)).setText(intent.getStringExtra("StoragePath"));
        ((TextView) findViewById(R.id.tvModifyTime)).setText(intent.getStringExtra("ModifyTime"));
        ((TextView) findViewById(R.id.tvFileSize)).setText(intent.getStringExtra("FileSize"));

        findViewById(R.id.btnDialogApply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
