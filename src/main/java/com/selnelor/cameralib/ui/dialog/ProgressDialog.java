/*
 * The constructor trims the shared dialog_progress layout down to an indefinite spinner, and
 * Builder keeps title and message until create() writes them into a new dialog.
 */
package com.selnelor.cameralib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvivan.hicam.R;

/**
 * "Please wait" dialog: title, turning progress bar and message on the dialog_progress layout.
 * Callers build it with Builder and handle back themselves.
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context, R.style.ott_process_dialog);
        setContentView(R.layout.dialog_progress);
        // The layout's cancel button and download bar are hidden and the spinning bar shown,
        // leaving no control to cancel from the dialog.
        findViewById(R.id.btnDialogCancel).setVisibility(View.GONE);
        findViewById(R.id.download_progressbar).setVisibility(View.GONE);
        findViewById(R.id.pbDialogProgress).setVisibility(View.VISIBLE);
    }

    public static class Builder {
        private final Context mContext;
        private String mTitle;
        private String mMessage;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        /**
         * The string is resolved at once, so whichever setTitle call comes last decides the title.
         */
        public Builder setTitle(int resId) {
            mTitle = mContext.getString(resId);
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        /**
         * Each call builds a new dialog from the builder's current fields.
         */
        public ProgressDialog create() {
            ProgressDialog dialog = new ProgressDialog(mContext);
            ((TextView) dialog.findViewById(R.id.tvDialogTitle)).setText(mTitle);
            ((TextView) dialog.findViewById(R.id.tvDialogMessage)).setText(mMessage);
            return dialog;
        }
    }
}
