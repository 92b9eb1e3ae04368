/*
 * Reports a role login to the SDK on click, using the current user id and fixed literal strings
 * for the server and role fields, then shows a message.
 */
package com.talnora.kingdom.role;

import android.view.View;

import com.talnora.kingdom.KingdomListener;
import com.talnora.kingdom.KingdomView;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunRoleEntity;

/**
 *
 * # efunRoleLogin
 */
public class RoleLoginListener extends KingdomListener {

    public RoleLoginListener(KingdomView view) {
        super(view);
    }

    @Override
    public void onClick(View v) {

        //----------efunRoleLogin--------------
        EfunRoleEntity roleEntity = new EfunRoleEntity(getUid(), "serverCode", "serverName", "roleId", "roleName", "roleLevel");
        // PushListener case 1 uses its shared ids; this call sends fixed strings for every field
        // except the user id.
        EfunSDK.getInstance().efunRoleLogin(getActivity(), roleEntity);
        show("Role Login");
    }
}
