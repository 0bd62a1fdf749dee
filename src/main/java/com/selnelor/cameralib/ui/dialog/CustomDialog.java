/*
 * Builder gathers the title, message and two button captions with their listeners, then create()
 * builds a CustomDialog and writes them into its views. Nothing reaches a dialog before create(),
 * so every setter must come first, and later setter calls only affect dialogs created after them.
 */
package com.selnelor.cameralib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvivan.hicam.R;

/**
 * Two-button message dialog on the dialog_confirm layout. Each button calls its listener with
 * BUTTON_POSITIVE or BUTTON_NEGATIVE; the listener closes the dialog.
 */
public class CustomDialog extends Dialog {

    /**
     * The content view is set here, so create() can look up the title, message and button views
     * right after construction.
     */
    public CustomDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_confirm);
    }

    public static class Builder {
        private final Context mContext;
        private String mTitle;
        private String mMessage;
        private String mPositiveText;
        private String mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog from the builder's current fields, so one builder can
         * produce several dialogs.
         */
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(mContext);
            ((TextView) dialog.findViewById(R.id.tvDialogTitle)).setText(mTitle);
            ((TextView) dialog.findViewById(R.id.tvDialogMessage)).setText(mMessage);
            // The positive caption and listener go on btnDialogApply and the negative ones on
            // btnDialogCancel of the shared dialog_confirm layout.
            setButton(dialog, R.id.btnDialogApply, mPositiveText, mPositiveListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, R.id.btnDialogCancel, mNegativeText, mNegativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        /**
         * which is passed back so one listener can serve both buttons by testing for
         * BUTTON_POSITIVE or BUTTON_NEGATIVE; the click itself does not dismiss the dialog.
         */
        private void setButton(final CustomDialog dialog, int id, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            Button button = (Button) dialog.findViewById(id);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
