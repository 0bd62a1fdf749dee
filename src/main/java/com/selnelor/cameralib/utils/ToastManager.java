/*
 * Shows toasts from any thread. show checks whether the caller is on the main looper: if it is,
 * the toast is drawn at once, and if not, the work is posted to a Handler on the main thread.
 * showNow cancels the one shared Toast before making the next, so the static field is only ever
 * touched on the main thread.
 */
package com.selnelor.cameralib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts from any thread; a new toast replaces the one still showing.
 */
public class ToastManager {
    private static Toast toast;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void displayToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void displayToast(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void displayToastShort(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    private static void show(final Context context, final String text, final int duration) {
        // Toasts must be made on the main thread, so a call from another thread appears only after
        // the main thread finishes its current task.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(context, text, duration);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showNow(context, text, duration);
                }
            });
        }
    }

    private static void showNow(Context context, String text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context means the static Toast never refers to an Activity that may
        // already be closed.
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }
}
