package com.lorvivan.hicam.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

/**
 * A dialog whose key presses go to a listener first; when the listener handles a key, the dialog
 * does not (so BACK can be kept from closing it).
 */
public class OnKeyDownDialog extends Dialog {
    private DialogOnKeyDownListener dialogOnKeyDownListener;

    public OnKeyDownDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setDialogOnKeyDownListener(DialogOnKeyDownListener listener) {
        dialogOnKeyDownListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (dialogOnKeyDownListener != null && dialogOnKeyDownListener.onKeyDownListener(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface DialogOnKeyDownListener {
        boolean onKeyDownListener(int keyCode, KeyEvent event);
    }
}
