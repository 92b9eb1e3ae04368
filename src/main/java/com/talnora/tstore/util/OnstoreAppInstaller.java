/*
 * Shows a blocking dialog asking the user to install or update the store service, and reports
 * through DialogCloseCallback when it ends.
 */
package com.talnora.tstore.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * OneStore 服务未安装或版本过旧时的提示
 */
public class OnstoreAppInstaller {

    public interface DialogCloseCallback {
        void close();
    }

    public static void updateOrInstall(final Activity activity, final DialogCloseCallback callback) {
        // A finishing or null activity cannot host a dialog, so the callback fires at once and
        // callers are still told the prompt is over.
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.close();
            }
            return;
        }
        // setCancelable(false) stops back presses and outside taps from dismissing it, so the
        // button's click is the path that runs the callback.
        new AlertDialog.Builder(activity)
                .setMessage("ONE store 서비스를 설치하거나 업데이트한 후 다시 시도해 주세요.")
                .setCancelable(false)
                .setPositiveButton("닫기", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.close();
                        }
                    }
                })
                .create()
                .show();
    }
}
