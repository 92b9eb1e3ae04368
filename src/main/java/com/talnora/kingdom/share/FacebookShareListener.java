/*
 * Shares a fixed web link through the SDK's Facebook online-share flow when the bound view is
 * clicked, and reports the outcome through the inherited show helper.
 */
package com.talnora.kingdom.share;

import android.os.Bundle;
import android.view.View;

import com.talnora.interfaces.feature.share.util.EfunFacebookShare;
import com.talnora.kingdom.KingdomListener;
import com.talnora.kingdom.KingdomView;
import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

public class FacebookShareListener extends KingdomListener {

	public FacebookShareListener(KingdomView view) {
		super(view);
	}

	@Override
	public void onClick(View v) {
		// The three empty strings leave the other share fields blank. Both handlers ignore the
		// result Bundle, so success and failure are told apart only by which method the SDK calls.
		EfunShareEntity shareEntity = EfunFacebookShare.getFBOnlineShareEntity("https://www.sample-share.example/", "", "", "",
				new EfunShareCallback() {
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
