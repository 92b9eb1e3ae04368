/*
 * Opens the SDK member center for the current uid with fixed server and role literals; its
 * callback shows a logout message through the view.
 */
package com.talnora.kingdom.login;

import android.view.View;

import com.talnora.kingdom.KingdomListener;
import com.talnora.kingdom.KingdomView;
import com.talnora.sdk.callback.EfunMemberCenterCallback;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunMemberCenterEntity;

public class MemberCenterListener extends KingdomListener {

    public MemberCenterListener(KingdomView kingdomView) {
        super(kingdomView);
    }

    @Override
    public void onClick(View v) {
        //此处可以看返回退出的回调

        EfunMemberCenterEntity entity = new EfunMemberCenterEntity(getUid(),
                "1002",
                "Server Name",
                "134464",
                "Role Name",
                "20",
                "5",
                null,
                new EfunMemberCenterCallback() {
            @Override
            public void onProcessFinished(int logout, Object objects) {
                // Only the value 2 triggers the message; any other value is ignored without
                // feedback.
                if (2 == logout) {
                    show("Logout Success");
                }
            }
        });
        // Nothing is shown on opening; the only feedback comes from the callback above.
        EfunSDK.getInstance().efunMemberCenter(getActivity(),entity);
    }
}
