/*
 * Shares a locally generated picture through the SDK's Facebook local-picture flow on click. It
 * paints a small solid bitmap, wraps it in a one-element array, and hands the resulting entity to
 * efunShare.
 */
package com.talnora.kingdom.share;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.talnora.interfaces.feature.share.util.EfunFacebookShare;
import com.talnora.kingdom.KingdomListener;
import com.talnora.kingdom.KingdomView;
import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

public class FacebookShareLocalListener extends KingdomListener {

	public FacebookShareLocalListener(KingdomView view) {
		super(view);
	}

	@Override
	public void onClick(View v) {
		// The share helper takes an array, so a single image is shared by filling slot 0.
		Bitmap[] localBitmaps = new Bitmap[1];
		// ARGB_8888 stores four bytes per pixel, so this 100 by 100 image holds 40,000 bytes of
		// pixel data; eraseColor then fills every pixel with the parsed colour.
		Bitmap localBmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		localBmp.eraseColor(Color.parseColor("#333399"));
		localBitmaps[0] = localBmp;

		EfunShareEntity shareEntity = EfunFacebookShare.getFBLocalPicShareEntity(localBitmaps, new EfunShareCallback() {
			@Override
			public void onShareSuccess(Bundle bundle) {
				show("Facebook Share Success");
			}

			@Override
			public void onShareFail(Bundle bundle) {
				show("Facebook Share Fail");
			}
		});

		EfunSDK.getInstance().efunShare(getActivity(), shareEntity);
	}
}
