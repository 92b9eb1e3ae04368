/*
 * Opens the SDK's ads-wall web page on click and shows a message through the inherited show helper
 * when the SDK calls onFinish.
 */
package com.talnora.kingdom.web;

import android.view.View;

import com.talnora.kingdom.KingdomListener;
import com.talnora.kingdom.KingdomView;
import com.talnora.sdk.callback.EfunWebviewCallback;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunWebPageEntity;

public class AdsWallListener extends KingdomListener {

	public AdsWallListener(KingdomView view) {
		super(view);
	}

	@Override
	public void onClick(View v) {
		// The entity carries only the callback; every other page setting comes from the
		// getAdsWallEntity factory.
		EfunWebPageEntity entity = EfunWebPageEntity.getAdsWallEntity(new EfunWebviewCallback() {
			@Override
			public void onFinish() {
				show("广告墙,关闭页面");
			}
		});
		EfunSDK.getInstance().efunOpenWebPage(getActivity(), entity);
	}
}
