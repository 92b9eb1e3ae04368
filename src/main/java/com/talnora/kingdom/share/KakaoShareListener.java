/*
 * Starts a Kakao share on click with fixed text, a link and an id string, then shows a short toast
 * named after whichever callback method the SDK invokes.
 */
package com.talnora.kingdom.share;

import android.os.Bundle;
import android.view.View;

import com.talnora.core.tools.EfunToast;
import com.talnora.interfaces.feature.share.util.EfunKakaoShare;
import com.talnora.kingdom.KingdomListener;
import com.talnora.kingdom.KingdomView;
import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

public class KakaoShareListener extends KingdomListener {

	public KakaoShareListener(KingdomView view) {
		super(view);
	}

	@Override
	public void onClick(View v) {
		// Unlike the other share listeners, results are shown through EfunToast.showS with the
		// activity rather than through the inherited show helper.
		EfunShareEntity entity = EfunKakaoShare.getKakaoShareEntity("赶紧来下载吧", "https://www.baidu.com", "17114",
				new EfunShareCallback() {
					@Override
					public void onShareSuccess(Bundle bundle) {
						EfunToast.showS(getActivity(), "onShareSuccess");
					}

					@Override
					public void onShareFail(Bundle bundle) {
						EfunToast.showS(getActivity(), "onShareFail");
					}
				});
		EfunSDK.getInstance().efunShare(getActivity(), entity);
	}
}
