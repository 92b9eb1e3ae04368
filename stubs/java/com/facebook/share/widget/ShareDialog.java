package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

/**
 * Stand-in for the Facebook SDK's share dialog (no Facebook SDK is linked in this build). The
 * dialog is the Facebook app: it can show only when com.facebook.katana is installed, and then the
 * content goes to that app, whose activity result becomes the callback's answer.
 */
public final class ShareDialog {

    /**
     * canShow ignores contentType and is true only when com.facebook.katana is installed, whereas
     * the SDK's ShareDialog can also show link content through its web fallback when the app is
     * missing.
     */
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    public static final String ACTION_SHARE = "com.facebook.platform.PLATFORM_ACTIVITY";
    public static final int REQUEST_CODE = CallbackManagerImpl.REQUEST_CODE_OFFSET + 1;

    /** The context of the latest dialog, which canShow uses to look for the Facebook app. */
    private static Context lastContext;

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
        lastContext = activity.getApplicationContext();
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        // This is false until some ShareDialog has been constructed, unlike the SDK's static
        // canShow, which needs no prior dialog.
        if (lastContext == null) {
            return false;
        }
        try {
            lastContext.getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        // Any other CallbackManager is skipped silently here, whereas the SDK throws a
        // FacebookException for a manager not made by its factory.
        if (callbackManager instanceof CallbackManagerImpl) {
            ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
                @Override
                public boolean onActivityResult(int resultCode, Intent data) {
                    String error = data == null ? null : data.getStringExtra("error");
                    if (!TextUtils.isEmpty(error)) {
                        callback.onError(new FacebookException(error));
                    } else if (resultCode == Activity.RESULT_OK && data != null
                            && !"cancel".equals(data.getStringExtra("completionGesture"))) {
                        callback.onSuccess(new Sharer.Result(data.getStringExtra("postId")));
                    } else {
                        callback.onCancel();
                    }
                    return true;
                }
            });
        }
    }

    public void show(ShareContent content) {
        Intent intent = new Intent(ACTION_SHARE);
        intent.setPackage(FACEBOOK_PACKAGE);
        if (content instanceof ShareLinkContent) {
            ShareLinkContent link = (ShareLinkContent) content;
            intent.putExtra("link", link.getContentUrl() == null ? null : link.getContentUrl().toString());
            intent.putExtra("quote", link.getQuote());
        } else if (content instanceof SharePhotoContent) {
            intent.putExtra("photoCount", ((SharePhotoContent) content).getPhotos().size());
        }
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(new FacebookException("Facebook app can not share"));
            }
        }
    }
}
