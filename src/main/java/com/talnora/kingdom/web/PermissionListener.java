/*
 * Opens a pop-up-window web page through the SDK on click, keyed to the user id from getUid and
 * two fixed string arguments.
 */
package com.talnora.kingdom.web;

import android.view.View;
import android.widget.Toast;

import com.talnora.kingdom.KingdomListener;
import com.talnora.kingdom.KingdomView;
import com.talnora.sdk.callback.EfunWebviewCallback;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunWebPageEntity;

public class PermissionListener extends KingdomListener {

	public PermissionListener(KingdomView view) {
		super(view);
	}

	@Override
	public void onClick(View v) {
		// POP_WINDOW selects the page type through the generic factory, unlike the named factories
		// used by the other web listeners.
		EfunWebPageEntity entity = EfunWebPageEntity.getWebPageEntityWithType(EfunWebPageEntity.EfunWebPageType.POP_WINDOW, getUid(),
				"10001", "101", new EfunWebviewCallback() {
					@Override
					public void onFinish() {
						// This callback uses a plain Android Toast with LENGTH_SHORT instead of
						// the inherited show helper.
						Toast.makeText(getActivity(), "关闭授权页面，回到游戏", Toast.LENGTH_SHORT).show();
					}
				});

		EfunSDK.getInstance().efunOpenWebPage(getActivity(), entity);
	}
}
