/*
 * Contract for the market-specific login implementations that EfunLoginFactory creates by
 * reflection, covering login, logout, account binding, community, member center and settings
 * screens. It extends ILifeCircle, so the same objects also receive lifecycle calls.
 */
package com.talnora.interfaces.feature.login;

import android.app.Activity;

import com.talnora.interfaces.common.ILifeCircle;
import com.talnora.os.sdk.callback.MemberCenterListener;
import com.talnora.sdk.entrance.entity.EfunBindEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunMemberCenterEntity;
import com.talnora.sdk.entrance.entity.EfunSettingEntity;
import com.talnora.sdk.entrance.entity.EfunSocialEntity;
import com.talnora.sdk.entrance.entity.EfunUnbindAccountEntity;

public interface IEfunLogin extends ILifeCircle {

    void login(Activity activity, EfunLoginEntity entity);

    void logout(Activity activity, EfunLogoutEntity entity);

    /**
     * Passes session and role details from the caller (token, uid, names, role, zone) to the
     * implementation after login.
     */
    void setLoginInfo(final Activity activity, String efunAccessToken, String uid, String userName,
                      String nickName, String efunRole, String zoneId);

    void efunCommunity(final Activity activity, EfunSocialEntity entity);

    void efunMemberCenter(final Activity activity, EfunMemberCenterEntity entity);

    /**
     * Reports the member-center read state through the listener instead of a return value.
     */
    void efunMessageReadState(final Activity activity, MemberCenterListener listener);

    void systemSetting(final Activity activity, EfunSettingEntity entity);

    /**
     * Takes the same entity type as login.
     */
    void restartGame(final Activity activity, EfunLoginEntity entity);

    void generateThirdAlias(final Activity activity);

    void bind(final Activity activity, EfunBindEntity entity);

    /**
     * Marked deprecated; bind takes the same EfunBindEntity.
     */
    @Deprecated
    void bindPhone(final Activity activity, EfunBindEntity entity);

    /**
     * Unbinding uses its own entity type, separate from the bind entity.
     */
    void unBindAccount(final Activity activity, EfunUnbindAccountEntity entity);
}
