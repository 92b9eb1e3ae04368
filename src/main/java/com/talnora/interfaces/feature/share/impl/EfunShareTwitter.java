/*
 * Shares to the Twitter app with an ACTION_SEND intent, sending either an image file with optional
 * text or plain text. The entity's callback is kept in a field between share and onActivityResult.
 * Failures before launch are reported at once, and success is reported when the activity result
 * with request code EfunShare.SHARE_TWITTER arrives.
 */
package com.talnora.interfaces.feature.share.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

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

/**
 * Twitter share through ACTION_SEND, limited to the Twitter package so no chooser appears.
 */
public class EfunShareTwitter extends EfunBaseProduct implements IEfunShare {

    private static final String PACKAGE_NAME = "com.twitter.android";

    /**
     * Every share call overwrites this, so only the latest share's callback receives the activity
     * result.
     */
    private EfunShareCallback efunShareTwitterCallback = null;

    @Override
    public void share(Activity act, EfunShareEntity entity) {
        final String shareDescription = entity.getShareDescription();
        final String shareLinkUrl = entity.getShareLinkUrl();
        final String shareLocalPictureUrl = entity.getShareLocalPictureUrl();

        this.efunShareTwitterCallback = entity.getEfunShareCallback();

        // Without the app, the share ends here with a toast and onShareFail(null). The toast uses
        // the resource string when it is present and an English fallback otherwise.
        if (!ApkUtil.isInstallApp(act, PACKAGE_NAME)) {
            String toast = EfunResourceUtil.findStringByName(act, "efun_toast_msg_app_not_install");
            EfunToast.showS(act, TextUtils.isEmpty(toast) ? "The APP is not installed" : toast);
            EfunLogUtil.logD("没有安装twitter");
            if (efunShareTwitterCallback != null) {
                efunShareTwitterCallback.onShareFail(null);
            }
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(PACKAGE_NAME);

        // 文字：描述 + 链接
        String shareText = shareDescription == null ? "" : shareDescription;
        // The text is the description, then a space and the link, then trimmed: a null description
        // with link "x.co" gives "x.co", and description "Hi" with no link gives "Hi".
        if (!TextUtils.isEmpty(shareLinkUrl)) {
            shareText = shareText + " " + shareLinkUrl;
        }
        shareText = shareText.trim();

        if (!TextUtils.isEmpty(shareLocalPictureUrl)) {
            // =================  图片分享  ================
            File toSaveFile = new File(shareLocalPictureUrl);
            // A path to a missing file fails before any intent starts, again with a null Bundle.
            if (!toSaveFile.exists()) {
                EfunLogUtil.logE("文件不存在： " + shareLocalPictureUrl);
                if (efunShareTwitterCallback != null) {
                    efunShareTwitterCallback.onShareFail(null);
                }
                return;
            }
            // The authority is the app package plus ".fileprovider", e.g.
            // com.game.app.fileprovider. FileProvider.getUriForFile throws
            // IllegalArgumentException if no provider declared for that authority covers the file.
            Uri fileUri = FileProvider.getUriForFile(act, act.getPackageName() + ".fileprovider", toSaveFile);
            intent.setType("image/*");
            // Lets the receiving app read the content Uri, which it could not open otherwise.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            if (!TextUtils.isEmpty(shareText)) {
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
            }
        } else {
            // =================  文字分享  ================
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
        }

        try {
            // onActivityResult matches on this request code to report success.
            act.startActivityForResult(intent, EfunShare.SHARE_TWITTER);
        } catch (ActivityNotFoundException ex) {
            // Twitter 无法处理分享时，直接打开 Twitter 应用
            act.startActivity(act.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME));
        }
    }

    @Override
    public boolean shouldShareWithType(Activity act, EfunShareType shareType) {
        return ApkUtil.isInstallApp(act, PACKAGE_NAME);
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        // Twitter returns no result of its own, so coming back from it counts as success.
        if (requestCode == EfunShare.SHARE_TWITTER) {
            // Any resultCode, including cancel, is reported as success with a null Bundle.
            if (efunShareTwitterCallback != null) {
                efunShareTwitterCallback.onShareSuccess(null);
            }
        }
    }
}
