package com.talnora.interfaces.feature.web;

import android.app.Dialog;
import android.content.DialogInterface;

import com.pelnotec.kingdom.AppTestBase;
import com.pelnotec.kingdom.MainActivity;

import org.junit.Test;

public class DebugTmpTest extends AppTestBase {
    @Test
    public void dbg() {
        new android.os.Handler().post(() -> System.out.println("DBG early posted ran"));
        idle();
        MainActivity main = startMain();
        Dialog d = new Dialog(main);
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                System.out.println("DBG dismissed");
            }
        });
        d.show();
        idle();
        System.out.println("DBG showing " + d.isShowing());
        System.out.println("DBG main? " + (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()));
        boolean posted = new android.os.Handler().post(() -> System.out.println("DBG posted ran"));
        System.out.println("DBG posted " + posted + " uptime " + android.os.SystemClock.uptimeMillis());
        try {
            java.lang.reflect.Field q = android.os.MessageQueue.class.getDeclaredField("mQuitting");
            q.setAccessible(true);
            System.out.println("DBG quitting " + q.get(android.os.Looper.getMainLooper().getQueue()));
        } catch (Exception e) { System.out.println("DBG " + e); }
        System.out.println("DBG next task " + org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).getNextScheduledTaskTime());
        idle();
        try {
            java.lang.reflect.Field f = Dialog.class.getDeclaredField("mDismissMessage");
            f.setAccessible(true);
            System.out.println("DBG dismissMessage " + f.get(d));
        } catch (Exception e) { System.out.println("DBG " + e); }
        d.dismiss();
        System.out.println("DBG after dismiss " + d.isShowing());
        idle();
        System.out.println("DBG after idle");
        org.robolectric.shadows.ShadowLooper sl = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
        System.out.println("DBG looper idle? " + sl.isIdle() + " paused " + sl.isPaused());
    }
}
