/*
 * Starts a Twitter share on click, combining a link, an image path and a description into one SDK
 * entity and reporting success or failure through show.
 */
package com.talnora.kingdom.share;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.talnora.interfaces.feature.share.util.EfunTwitterShare;
import com.talnora.kingdom.KingdomListener;
import com.talnora.kingdom.KingdomView;
import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

public class TwitterShareListener extends KingdomListener {

	public TwitterShareListener(KingdomView view) {
		super(view);
	}

	@Override
	public void onClick(View v) {
		// The image path is built by string concatenation onto the external storage root, so it is
		// that directory followed by /1.png.
		EfunShareEntity entity = EfunTwitterShare.getTwitterShareEntity("https://twitter.com/",
				Environment.getExternalStorageDirectory() + "/1.png", "description", new EfunShareCallback() {
					@Override
					public void onShareSuccess(Bundle bundle) {
						show("Twitter Share Success");
					}

					@Override
					public void onShareFail(Bundle bundle) {
						show("Twitter Share Fail");
					}
				});
		// The activity comes from mView.getActivity() here, whereas the sibling listeners call the
		// inherited getActivity().
		EfunSDK.getInstance().efunShare(mView.getActivity(), entity);
	}
}
