/*
 * Asks the SDK to log out and tells the game through GameBindingClass.clientSignOutReceive once
 * afterLogout fires; onClick is empty, so logout runs only when onLogout is called.
 */
package com.talnora.kingdom.login;

import android.view.View;

import com.talnora.kingdom.KingdomListener;
import com.talnora.kingdom.KingdomView;
import com.talnora.platform.login.comm.callback.EfunLogoutListener;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.game.common.GameBindingClass;

public class LogoutListener extends KingdomListener {

    public LogoutListener(KingdomView kingdomView) {
        super(kingdomView);
    }

    public void onLogout() {
        EfunLogoutEntity efunLogoutEntity = new EfunLogoutEntity(new EfunLogoutListener() {

            @Override
            public void afterLogout() {
                // 游戏登出处理
                GameBindingClass.clientSignOutReceive();
            }
        });
        // The game is notified only from the callback, not when this call returns.
        EfunSDK.getInstance().efunLogout(getActivity(), efunLogoutEntity);
    }

    @Override
    public void onClick(View v) {

    }

}
