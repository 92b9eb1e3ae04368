/*
 * Sends either a local picture or text through an ACTION_SEND intent aimed at the Messenger
 * package. The picture path takes priority; the file is handed over as a FileProvider content Uri.
 * share stores the callback in a field, and onActivityResult reports success when request code
 * SHARE_MESSENGER comes back. When the app is missing or the picture file does not exist, failure
 * is reported with a null Bundle.
 */
package com.talnora.interfaces.feature.share.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.core.tools.ApkUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunToast;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.share.EfunShare;
import com.talnora.interfaces.feature.share.IEfunShare;
import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

import java.io.File;

public class EfunShareMessenger extends EfunBaseProduct implements IEfunShare{

    /**
     * Used for the install check and the launch fallback; the setPackage call below repeats the
     * same literal.
     */
    private static final String PACKAGE_NAME = "com.facebook.orca";

    /**
     * Callback of the latest share call, read later by onActivityResult.
     */
    private EfunShareCallback efunShareMessengerCallback = null;
    @Override
    public void share(Activity act, EfunShareEntity entity) {
        final String shareDescription = entity.getShareDescription();
        final String shareLinkUrl = entity.getShareLinkUrl();
        final String shareLocalPictureUrl = entity.getShareLocalPictureUrl();

        this.efunShareMessengerCallback = entity.getEfunShareCallback();

        if (ApkUtil.isInstallApp(act, PACKAGE_NAME)) {
            try {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setPackage("com.facebook.orca");

                // A non-empty picture path wins even when a description or link is also set, and
                // the text is then not sent. When the picture path, description and link are all
                // empty, no intent starts and no callback fires.
                if (!TextUtils.isEmpty(shareLocalPictureUrl)) {

                    // =================  文件分享  ================
                    File toSavaFile = new File(shareLocalPictureUrl);
                    // A missing file reports failure and starts no intent.
                    if (toSavaFile.exists()) {

                        // 通过FileProvider创建一个content类型的Uri，进行封装
                        Uri fileUri = FileProvider.getUriForFile(act, act.getPackageName() + ".fileprovider", toSavaFile);

                        // The Uri above uses the authority of the app package plus
                        // ".fileprovider"; FileProvider throws IllegalArgumentException if no
                        // provider with that authority is declared.
                        intent.setType("image/*");
                        // Grants Messenger read access to the content Uri; setFlags replaces any
                        // earlier flags on the intent.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(Intent.EXTRA_STREAM, fileUri);

                        act.startActivityForResult(intent, EfunShare.SHARE_MESSENGER);
                    } else {
                        Log.e("efun", "文件不存在： " + shareLocalPictureUrl);
                        if (efunShareMessengerCallback != null) {
                            efunShareMessengerCallback.onShareFail(null);
                        }
                    }
                } else if (!TextUtils.isEmpty(shareDescription) || !TextUtils.isEmpty(shareLinkUrl)) {
                    // =================  分享文字  ================
                    intent.setType("text/plain");

                    // A null description becomes "". Example: null description with link L gives "
                    // L", which is trimmed to "L"; description "Hi" with no link stays "Hi".
                    String shareText = shareDescription == null ? "" : shareDescription;
                    if (!TextUtils.isEmpty(shareLinkUrl)) {
                        shareText = shareText + " " + shareLinkUrl;
                    }
                    shareText = shareText.trim();
                    intent.putExtra(Intent.EXTRA_TEXT, shareText);

                    act.startActivityForResult(intent, EfunShare.SHARE_MESSENGER);
                }

            } catch (ActivityNotFoundException ex) {
                // Messenger 无法处理分享时，直接打开 Messenger 应用
                act.startActivity(act.getPackageManager()
                        .getLaunchIntentForPackage(PACKAGE_NAME));
            }
        } else {
            // Falls back to English text when the resource lookup returns empty.
            String toast = EfunResourceUtil.findStringByName(act, "efun_toast_msg_app_not_install");
            EfunToast.showS(act, TextUtils.isEmpty(toast) ? "The APP is not installed" : toast);
            EfunLogUtil.logD("没有安装messenger");
            if (efunShareMessengerCallback != null) {
                efunShareMessengerCallback.onShareFail(null);
            }

        }
    }

    @Override
    public boolean shouldShareWithType(Activity act, EfunShareType shareType) {
        return ApkUtil.isInstallApp(act, PACKAGE_NAME);
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        // Any resultCode counts as success.
        if (requestCode == EfunShare.SHARE_MESSENGER) {
            if (efunShareMessengerCallback != null) {
                // The Bundle passed on success is always null.
                efunShareMessengerCallback.onShareSuccess(null);
            }
        }
    }
}
