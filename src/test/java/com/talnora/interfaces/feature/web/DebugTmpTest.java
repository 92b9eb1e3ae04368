package com.talnora.interfaces.feature.web;

import android.app.Dialog;
import android.content.DialogInterface;

import com.pelnotec.kingdom.AppTestBase;
import com.pelnotec.kingdom.MainActivity;

import org.junit.Test;

public class DebugTmpTest extends AppTestBase {
    @Test
    public void dbg() {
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
        d.dismiss();
        System.out.println("DBG after dismiss " + d.isShowing());
        idle();
        System.out.println("DBG after idle");
        org.robolectric.shadows.ShadowLooper sl = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
        System.out.println("DBG looper idle? " + sl.isIdle() + " paused " + sl.isPaused());
    }
}
