/*
 * Shows a short or long Toast from any thread: on the main thread it shows at once, otherwise the
 * same call is posted to a Handler on the main looper.
 */
package com.talnora.core.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 在主线程显示 Toast
 */
public class EfunToast {

    public static void showS(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showL(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final String msg, final int duration) {
        // A null context drops the message silently.
        if (context == null) {
            return;
        }
        // Toast needs a looper thread, and comparing loopers avoids an extra post when the caller
        // is already on the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
        }
    }
}
