/*
 * Opens the SDK's announcement web page on click, using a factory-built entity whose onFinish
 * callback shows a fixed message through show.
 */
package com.talnora.kingdom.web;

import android.view.View;

import com.talnora.kingdom.KingdomListener;
import com.talnora.kingdom.KingdomView;
import com.talnora.sdk.callback.EfunWebviewCallback;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunWebPageEntity;

public class AnnounceListener extends KingdomListener {

	public AnnounceListener(KingdomView view) {
		super(view);
	}

	@Override
	public void onClick(View v) {
		EfunWebPageEntity entity = EfunWebPageEntity.getAnnounceEntity(new EfunWebviewCallback() {
			@Override
			public void onFinish() {
				show("系统公告,关闭页面");
			}
		});

		// onFinish is the only hook here; nothing else observes the page after efunOpenWebPage is
		// called.
		EfunSDK.getInstance().efunOpenWebPage(getActivity(), entity);
	}
}
