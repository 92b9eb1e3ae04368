/*
 * Reports a role logout to the SDK on click, passing only the current activity and no role data,
 * then shows a message.
 */
package com.talnora.kingdom.role;

import android.view.View;

import com.talnora.kingdom.KingdomListener;
import com.talnora.kingdom.KingdomView;
import com.talnora.sdk.entrance.EfunSDK;

/**
 *
 * # efunRoleLogout
 */
public class RoleLogoutListener extends KingdomListener {

    public RoleLogoutListener(KingdomView view) {
        super(view);
    }

    @Override
    public void onClick(View v) {
        //----------efunRoleLogout--------------
        EfunSDK.getInstance().efunRoleLogout(getActivity());
        // Shown straight after the call; no result of the logout is checked.
        show("Role Logout");
    }
}
