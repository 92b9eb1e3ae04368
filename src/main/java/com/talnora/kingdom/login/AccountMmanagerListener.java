/*
 * Opens the SDK member center for the current uid with fixed server and role values, and shows a
 * logout message when the center reports back through the callback.
 */
package com.talnora.kingdom.login;

import android.view.View;

import com.talnora.kingdom.KingdomListener;
import com.talnora.kingdom.KingdomView;
import com.talnora.sdk.callback.EfunMemberCenterCallback;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunMemberCenterEntity;

public class AccountMmanagerListener extends KingdomListener {

    public AccountMmanagerListener(KingdomView kingdomView) {
        super(kingdomView);
    }

    @Override
    public void onClick(View v) {

        EfunMemberCenterEntity entity = new EfunMemberCenterEntity(getUid(),
                "1002",
                "serverName",
                "134464",
                "roleName",
                "20",
                "5",
                null,
                new EfunMemberCenterCallback() {
            @Override
            public void onProcessFinished(int logout, Object objects) {
                // Only a first argument of 2 produces a message; every other value reaching this
                // callback is ignored.
                if (2 == logout) {
                    show("Logout Success");
                }
            }
        });
        // The callback travels inside the entity, so the message can only appear after this call
        // hands it to the SDK.
        EfunSDK.getInstance().efunMemberCenter(getActivity(),entity);
    }

}
