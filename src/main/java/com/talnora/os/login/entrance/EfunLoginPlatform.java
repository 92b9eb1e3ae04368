/*
 * Holds, for the whole process, the user and role that the platform page shows. getInstance
 * creates it lazily, and each setShowRoldeParams call overwrites both values and logs them.
 */
package com.talnora.os.login.entrance;

import android.app.Activity;

import com.talnora.core.tools.EfunLogUtil;

/**
 * AE 市场的登录平台入口；此构建只记录平台页面要显示的用户与角色
 */
public class EfunLoginPlatform {

    private static EfunLoginPlatform instance;

    /**
     * Both stay null until setShowRoldeParams is called.
     */
    private String userId;
    private String roleName;

    private EfunLoginPlatform() {
    }

    public static EfunLoginPlatform getInstance() {
        if (instance == null) {
            instance = new EfunLoginPlatform();
        }
        return instance;
    }

    public void setShowRoldeParams(Activity activity, String userId, String roleName) {
        this.userId = userId;
        this.roleName = roleName;
        EfunLogUtil.logI("EfunLoginPlatform", "setShowRoldeParams userId:" + userId + " roleName:" + roleName);
    }
}
