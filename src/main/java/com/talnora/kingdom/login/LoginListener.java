/*
 * Starts SDK login and reports the outcome to the game through GameBindingClass. onLogin stores
 * the auto login choice in a static flag before calling efunLogin, and the callback reads that
 * flag to pick the auto login report or the manual sign-in report.
 */
package com.talnora.kingdom.login;

import android.util.Log;
import android.view.View;

import com.talnora.kingdom.KingdomListener;
import com.talnora.kingdom.KingdomView;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.service.callback.OnLoginCallback;
import com.talnora.service.login.entity.LoginResultEntity;
import com.game.common.GameBindingClass;

public class LoginListener extends KingdomListener {

    /**
     * Static, so every LoginListener instance shares it; a second onLogin before the first
     * callback fires overwrites it.
     */
    static boolean mAutoLogin = false;

    public LoginListener(KingdomView kingdomView) {
        super(kingdomView);
    }

    public void onLogin(boolean autoLogin) {
        mAutoLogin = autoLogin;
        EfunLoginEntity efunLoginEntity = new EfunLoginEntity(new OnLoginCallback() {

            @Override
            public void onBackPressed() {
                // Read and then reset, so the flag covers only the login that triggered this
                // callback, and later callbacks take the manual path.
                boolean autoLogin = mAutoLogin;
                mAutoLogin = false;
                if (autoLogin) {
                    // On a back press the token is empty and the flag false; the auto path still
                    // passes 1000, the manual path passes 0.
                    GameBindingClass.clientSignAutoLoginCheck(1000, "", false);
                } else {
                    GameBindingClass.clientSignInReceive(0,"", false, 0);
                }
            }

            @Override
            public void onSuccess(LoginResultEntity entity) {
                String token = entity.getSessionToken();
                Log.i("efunLogin", "onSuccess");
                boolean autoLogin = mAutoLogin;
                mAutoLogin = false;
                if (autoLogin) {
                    GameBindingClass.clientSignAutoLoginCheck(1000, token, true);
                } else {
                    GameBindingClass.clientSignInReceive(1000,token, true, 0);
                }
            }
        });
        efunLoginEntity.setAutoLogin(true);
        EfunSDK.getInstance().efunLogin(getActivity(), efunLoginEntity);
    }

    @Override
    public void onClick(View v) {

    }

}
