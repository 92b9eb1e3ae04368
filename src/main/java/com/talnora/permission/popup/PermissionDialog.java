/*
 * Shows a one-button explanation dialog built from string resources and reports its closing to the
 * caller once.
 */
package com.talnora.permission.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.permission.popup.callback.EfunPermissionPopupCallback;

/**
 * 权限说明弹窗：说明游戏为何需要这些权限。无论以何种方式关闭，只回调一次 onFinish。
 */
public class PermissionDialog {

    public static void popupPermissionDialog(Activity activity, final EfunPermissionPopupCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(EfunResourceUtil.findStringByName(activity, "efun_permission_title"))
                .setMessage(EfunResourceUtil.findStringByName(activity, "efun_permission_message"))
                .setPositiveButton(EfunResourceUtil.findStringByName(activity, "efun_permission_confirm"), null)
                .create();
        // Dismiss covers every way out: the confirm button (whose null listener still closes the
        // dialog), back, or an outside touch.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            private boolean finished = false;

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The flag turns a repeated dismiss into a no-op. A null callback is allowed.
                if (finished) {
                    return;
                }
                finished = true;
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
        dialog.show();
    }
}
