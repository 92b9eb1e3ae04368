/*
 * Runs a Facebook share inside a short-lived activity and reports the outcome to the caller's
 * callback. The static share call stores the content and callback in static fields and starts this
 * activity, which shows a white screen with a centered blue "f" tile. onCreate registers one
 * FacebookCallback with a ShareDialog through a CallbackManager, then picks a route by content
 * type: photo content goes to the dialog, or to ShareApi when the current token has the publish
 * permission; link content goes only to the dialog; any other type is reported as an error.
 * onActivityResult hands the dialog's result to the CallbackManager, and each outcome calls the
 * stored callback and finishes the activity.
 */
package com.facebook.efun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunLogUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

public class FbShareActivity extends Activity {
	private static final String TAG = "FbShareActivity";
	/**
	 * Static so the launching call can pass the callback to the instance that startActivity
	 * creates; a later share call replaces it.
	 */
	private static EfunFacebookProxy.EfunFbShareCallBack mCallBack;
	private static ShareContent mShareContent;

	/**
	 * Returns without launching when any argument is null, so in that case the callback is never
	 * called.
	 */
	public static void share(Activity activity, ShareContent shareContent,
			EfunFacebookProxy.EfunFbShareCallBack callBack) {
		if (activity == null) {
			return;
		}
		if (shareContent == null) {
			return;
		}
		if (callBack == null) {
			return;
		}
		// Both fields are set before startActivity so that onCreate of the new instance can read
		// them.
		mCallBack = callBack;
		mShareContent = shareContent;
		Intent intent = new Intent(activity, FbShareActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Stays false until the first onResume has run; onResume uses it to tell the first resume from
	 * a return.
	 */
	private boolean isfinish = false;
	private CallbackManager callbackManager;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding, the FacebookCallback registered on the dialog would never
		// receive the dialog's result.
		if (callbackManager != null)
			callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout fl = new FrameLayout(this);
		fl.setBackgroundColor(Color.WHITE);
		TextView textView = new TextView(this);
		textView.setText("  f  ");
		textView.setTextColor(Color.WHITE);
		textView.setBackgroundColor(Color.parseColor("#0084ff"));
		textView.setTextSize(64);
		textView.getPaint().setFakeBoldText(true);
		FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		lp1.gravity = Gravity.CENTER;
		fl.addView(textView, lp1);
		setContentView(fl);
		// Used by both the dialog and ShareApi, so both routes report the same way and close the
		// activity.
		final FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				EfunLogUtil.logD(TAG, "onSuccess");
				if (result != null) {
					String id = result.getPostId();
					EfunLogUtil.logD(TAG, "postId:" + id);
				}
				if (mCallBack != null) {
					mCallBack.onSuccess();
				}
				FbShareActivity.this.finish();
			}

			@Override
			public void onCancel() {
				EfunLogUtil.logD(TAG, "onCancel");
				if (mCallBack != null) {
					mCallBack.onCancel();
				}
				FbShareActivity.this.finish();
			}

			@Override
			public void onError(FacebookException error) {
				EfunLogUtil.logD(TAG, "onError");
				if (error != null) {
					EfunLogUtil.logD(TAG, "onError:" + error.getMessage());
					error.printStackTrace();
				}
				if (mCallBack != null) {
					mCallBack.onError(error.getMessage());
				}
				FbShareActivity.this.finish();
			}
		};

		ShareDialog dialog = new ShareDialog(this);
		// A new instance starts with a null manager, so each onCreate creates one before
		// registering.
		if (callbackManager == null) {
			callbackManager = CallbackManager.Factory.create();
		}
		dialog.registerCallback(callbackManager, callback);

		// When the dialog cannot show photos and the token has no publish permission, the caller
		// gets an error and the activity closes.
		if(mShareContent instanceof SharePhotoContent ){
			if (ShareDialog.canShow(SharePhotoContent.class)) {
				dialog.show(mShareContent);
			} else {
				if (hasPublishPermission()) {
					ShareApi.share(mShareContent, callback);
				} else {
					if (mCallBack != null) {
						mCallBack.onError("shareDialog can not show");
					}
					finish();
				}
			}
		}else if(mShareContent instanceof ShareLinkContent){
			// Link content has no ShareApi fallback; if the dialog cannot show it, the caller gets
			// an error.
			if (ShareDialog.canShow(ShareLinkContent.class)) {
				dialog.show(mShareContent);
			} else {
				EfunLogUtil.logE("shareDialog.show return false!");
				if (mCallBack != null) {
					mCallBack.onError("shareDialog can not show");
				}
				finish();
			}
		}else{
			// Content that is neither photo nor link gets the same error message and the activity
			// closes.
			if (mCallBack != null) {
				mCallBack.onError("shareDialog can not show");
			}
			finish();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		EfunLogUtil.logI(TAG, "onPause: fb");
	}

	@Override
	protected void onResume() {
		super.onResume();
		EfunLogUtil.logI(TAG, "onResume: fb");
		// The first onResume only sets the flag. A later onResume, after the activity has been
		// left for the share UI and come back, reports success and closes, unless a
		// FacebookCallback result has already answered and finished it.
		if (isfinish && !isFinishing()) {
			if (mCallBack != null) {
				mCallBack.onSuccess();
			}
			finish();
		}
		isfinish = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EfunLogUtil.logI(TAG, "onDestroy: fb");
	}

	/**
	 * Returns false when no user is logged in; otherwise true only if the token's permission set
	 * contains "publish_actions".
	 */
	private boolean hasPublishPermission() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		return accessToken != null
				&& accessToken.getPermissions().contains("publish_actions");
	}
}
