/*
 * Starts an SDK account unbind on click and reports the outcome through the view's show method.
 */
package com.talnora.kingdom.login;

import android.view.View;

import com.talnora.kingdom.KingdomListener;
import com.talnora.kingdom.KingdomView;
import com.talnora.sdk.callback.EfunUnbindAccountCallback;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunUnbindAccountEntity;

public class UnbindAccountListener extends KingdomListener {

  public UnbindAccountListener(KingdomView kingdomView) {
    super(kingdomView);
  }

  @Override
  public void onClick(View view) {
    EfunUnbindAccountEntity entity = new EfunUnbindAccountEntity(
        new EfunUnbindAccountCallback() {
          @Override
          public void onUnbindSuccess(int bandingCode, String msg) {
            // On success the message holds both the code and the text from the SDK, separated by
            // two spaces.
            show("onUnbindSuccess: " + bandingCode + "  " + msg);
          }

          @Override
          public void onUnbindFailed(String s) {
            show("onUnbindFailed : " + s);
          }
        }
    );
    // Neither callback runs here; results appear only when the SDK invokes them.
    EfunSDK.getInstance().efunUnbindAccount(getActivity(), entity);
  }
}
