/*
 * Opens the SDK's app-comment web page on click, passing four fixed string arguments and then
 * adding one custom key/value pair before the page opens.
 */
package com.talnora.kingdom.web;

import android.view.View;

import com.talnora.kingdom.KingdomListener;
import com.talnora.kingdom.KingdomView;
import com.talnora.sdk.callback.EfunWebviewCallback;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunWebPageEntity;

public class CommentListener extends KingdomListener {

	public CommentListener(KingdomView view) {
		super(view);
	}

	@Override
	public void onClick(View v) {
		EfunWebPageEntity entity = EfunWebPageEntity.getAppCommentEntity("10234", "角色名", "1002", "20",
				new EfunWebviewCallback() {
					@Override
					public void onFinish() {
						show("评论弹窗，关闭页面");
					}
				});

		// The custom pair is set on the entity before it is handed to efunOpenWebPage, so it
		// travels with the other fields: here the key is level and the value is 10.
		entity.setCustomizedKey("level");
		entity.setCustomizedValue("10");
		EfunSDK.getInstance().efunOpenWebPage(getActivity(), entity);
	}
}
