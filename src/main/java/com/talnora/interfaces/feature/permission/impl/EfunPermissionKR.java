/*
 * Runs a runtime-permission flow. requestPermissions stores the activity and parameter entity,
 * shows the PermissionDialog popup, and when that finishes calls request(), which filters the
 * wanted permissions and asks the system for the ones still missing. The system's answer must be
 * passed into requestPermissionResult with the same request code. An all-granted answer reports
 * onGrant; otherwise denyDialog explains the denial and either re-runs request() or sends the user
 * to the app's settings page. mActivity and mPermissionEntity are shared by every step, so
 * requestPermissions has to run before any of the others.
 */
package com.talnora.interfaces.feature.permission.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.interfaces.common.EfunBaseDelegate;
import com.talnora.interfaces.feature.permission.IEfunPermission;
import com.talnora.permission.popup.PermissionDialog;
import com.talnora.permission.popup.callback.EfunPermissionPopupCallback;
import com.talnora.sdk.entrance.entity.EfunPermissionEntity;

import java.util.ArrayList;

public class EfunPermissionKR extends EfunBaseDelegate implements IEfunPermission {

    /**
     * Tags the system permission request so requestPermissionResult can drop results that belong
     * to other requests.
     */
    private static final int PERMISSION_REQUEST_CODE = 31;

    /**
     * Set by requestPermissions and read later by request() and the dialog listeners, which have
     * no activity parameter of their own.
     */
    private Activity mActivity;

    private EfunPermissionEntity mPermissionEntity;

    /**
     * Nothing is prepared here; all state is captured in requestPermissions.
     */
    @Override
    public void init(Activity activity) {

    }

    @Override
    public void requestPermissions(Activity activity, EfunPermissionEntity permissionEntity) {

        mActivity = activity;
        mPermissionEntity = permissionEntity;

        // request() runs only after the popup reports onFinish, so no system prompt appears before
        // it.
        PermissionDialog.popupPermissionDialog(activity, new EfunPermissionPopupCallback() {
            @Override
            public void onFinish() {
                request();
            }
        });
    }

    /**
     * Builds the list of permissions that are both declared in the manifest and not yet granted.
     * Example: the entity asks for CAMERA and RECORD_AUDIO, and the manifest declares only CAMERA,
     * which is not granted; the list becomes [CAMERA] and RECORD_AUDIO is only logged. An empty
     * list reports onGrant with the entity's full array, including any undeclared entries.
     */
    private void request() {

        ArrayList<String> authPermission = new ArrayList<>();
        // Any exception while reading the package info or checking a permission is printed. The
        // list keeps whatever was collected so far, and the method carries on to the grant or
        // request step.
        try {
            PackageInfo info = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] localPermissions = info.requestedPermissions;
            if (localPermissions.length > 0 && mPermissionEntity.getPermissions().length > 0) {
                for (int i = 0; i < mPermissionEntity.getPermissions().length; i++) {
                    String permission = mPermissionEntity.getPermissions()[i];

                    // Stays true unless the permission matches a manifest entry; the inner loop
                    // breaks on the first match, so each permission is checked once.
                    boolean isNotInManifest = true;
                    for (String localPermission : localPermissions) {
                        if (permission.equals(localPermission)) {
                            isNotInManifest = false;
                            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(mActivity, permission)) {
                                authPermission.add(permission);
                            }
                            break;
                        }
                    }
                    if (isNotInManifest) {
                        Log.e("efunlog", "this permission is not in manifest: " + permission);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (authPermission.isEmpty()) {
            if (mPermissionEntity.getPermissionCallback() != null) {
                mPermissionEntity.getPermissionCallback().onGrant(mPermissionEntity.getPermissions());
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] authPermissions = authPermission.toArray(new String[0]);
            // The runtime request API exists only from API 23; its results are expected back in
            // requestPermissionResult with code 31.
            mActivity.requestPermissions(authPermissions, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void requestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

        // The system returns empty arrays when a request is interrupted. Such results, and results
        // for other codes, are dropped with no callback.
        if (requestCode != PERMISSION_REQUEST_CODE || permissions.length <= 0 || grantResults.length <= 0) {
            return;
        }

        ArrayList<String> denyPermissions = new ArrayList<>();
        // grantResults and permissions are parallel arrays, so index i names the permission whose
        // result is being checked.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denyPermissions.add(permissions[i]);
            }
        }

        if (denyPermissions.isEmpty()) {
            if (mPermissionEntity.getPermissionCallback() != null) {
                // Only the permissions actually requested are passed here, not the entity's whole
                // list as in request().
                mPermissionEntity.getPermissionCallback().onGrant(permissions);
            }
        } else {
            denyDialog(denyPermissions);
        }
    }

    /**
     * Chooses the dialog text. The settings text and settings button are used when a denied
     * permission can no longer be prompted and those texts are set; otherwise the deny text and
     * confirm button are used. Example: never-ask-again is true but the settings notice is empty,
     * so the deny notice is shown. The positive button still opens settings, because that branch
     * depends on isNeverCheck alone.
     */
    private void denyDialog(final ArrayList<String> denyPermissions) {

        // true once any denied permission no longer shows a rationale ("never ask again")
        boolean isNeverCheck = false;
        for (String denyPermission : denyPermissions) {
            if (isNeverCheck || !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, denyPermission)) {
                isNeverCheck = true;
            }
        }

        String message;
        if (isNeverCheck && !TextUtils.isEmpty(mPermissionEntity.getSettingNoticeText())) {
            message = mPermissionEntity.getSettingNoticeText();
        } else {
            message = mPermissionEntity.getDenyNoticeText();
        }

        String buttonText;
        if (isNeverCheck && !TextUtils.isEmpty(mPermissionEntity.getSettingButtonText())) {
            buttonText = mPermissionEntity.getSettingButtonText();
        } else {
            buttonText = mPermissionEntity.getConfirmButtonText();
        }

        // With no message or no button there is nothing to show, so the denied list is reported at
        // once and no dialog is built.
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(buttonText)) {
            if (mPermissionEntity.getPermissionCallback() != null) {
                mPermissionEntity.getPermissionCallback().onDeny(denyPermissions.toArray(new String[0]));
            }
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        builder.setMessage(message);
        if (isNeverCheck) {
            builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (mPermissionEntity.getPermissionCallback() != null) {
                        // Reports onDeny with null rather than the list, then opens this app's
                        // details page in system settings. The new-task flag starts that page in
                        // its own task.
                        mPermissionEntity.getPermissionCallback().onDeny(null);
                    }
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
                    intent.setData(uri);
                    mActivity.startActivity(intent);
                }
            });
        } else {
            builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Retries the whole flow from the filtering step, so permissions granted in
                    // the meantime are skipped and only those still missing are requested again.
                    request();
                }
            });
        }

        // The negative button is added only when a cancel text is set.
        if (!TextUtils.isEmpty(mPermissionEntity.getCancelButtonText())) {
            builder.setNegativeButton(mPermissionEntity.getCancelButtonText(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (mPermissionEntity.getPermissionCallback() != null) {
                        mPermissionEntity.getPermissionCallback().onDeny(denyPermissions.toArray(new String[0]));
                    }
                }
            });
        }

        // A back press or a touch outside the dialog cancels it and counts as a denial, so
        // dismissing without a button still reports the denied list.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (mPermissionEntity.getPermissionCallback() != null) {
                    mPermissionEntity.getPermissionCallback().onDeny(denyPermissions.toArray(new String[0]));
                }
            }
        });

        builder.create().show();
    }
}
