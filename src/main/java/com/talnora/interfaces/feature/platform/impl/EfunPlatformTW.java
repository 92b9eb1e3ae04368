/*
 * Drives the meldaro twplatform PlatformManager singleton, passing it a typed PlatformEntity
 * rather than a map. showPlatform takes role fields from the given entity and login type, sign and
 * timestamp from EfunTwuiEntrance, sets up Google Pay with them, and then starts the platform.
 * Customer service goes through EfunTwuiEntrance with a bean of role fields instead. Each
 * lifecycle override runs the EfunBaseProduct version first and then pauses, resumes or destroys
 * the platform.
 */
package com.talnora.interfaces.feature.platform.impl;

import android.app.Activity;
import android.content.Intent;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.googlepay.EfunGooglePay;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.platform.IEfunPlatform;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.sdk.entrance.entity.EfunFaqEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunVideoServiceEntity;
import com.talnora.tc.bean.EfunCustomerServiceBean;
import com.talnora.tc.entrance.EfunTwuiEntrance;
import com.talnora.tc.util.EfunHelper;
import com.meldaro.twplatform.entrance.PlatformEntity;
import com.meldaro.twplatform.entrance.PlatformManager;

public class EfunPlatformTW extends EfunBaseProduct implements IEfunPlatform {
    @Override
    public void destroyPlatform(Activity atv) {
        com.meldaro.twplatform.entrance.PlatformManager.getInstance().destroyPlatform(atv);
    }

    @Override
    public void hidePlatform(Activity atv) {
        // Hiding maps to pause only; onPause reaches this, and onStop makes the same pause call
        // directly.
        com.meldaro.twplatform.entrance.PlatformManager.getInstance().pause(atv);
    }

    @Override
    public void customerService(final Activity atv, EfunCustomerServiceEntity efunCustomerServiceEntity) {

        // Only role id, user id, server code, role name and VIP level are copied, so the entity's
        // other fields, such as remark, do not reach customer service.
        EfunCustomerServiceBean entity = new EfunCustomerServiceBean();
        entity.setEfunRoleId(efunCustomerServiceEntity.getRoleId());
        entity.setEfunUserId(efunCustomerServiceEntity.getUserId());
        entity.setEfunServerCode(efunCustomerServiceEntity.getServerCode());
        entity.setEfunRoleName(efunCustomerServiceEntity.getRoleName());
        entity.setEfunViplvl(efunCustomerServiceEntity.getVipLevel());
        EfunTwuiEntrance.startCustomerService(atv,entity);
    }

    @Override
    public void customerServiceFaq(Activity atv, EfunFaqEntity efunFaqEntity) {
    }

    @Override
    public void resumePlatform(Activity atv) {
        com.meldaro.twplatform.entrance.PlatformManager.getInstance().resume(atv);
    }

    @Override
    public void showPlatform(Activity atv, EfunPlatformEntity efunPlatformEntity) {


        String uid = efunPlatformEntity.getUserId();//获取登陆之后的userid
        EfunTwuiEntrance.getAccount(atv);
        String serverCode = efunPlatformEntity.getServerCode();//获取登陆之后的服务器id
        String creditId = efunPlatformEntity.getRoleId();//获取登陆之后的角色id
        // Login type, timestamp and sign are read from EfunTwuiEntrance for this activity, not
        // from the passed entity or a shared user store.
        String loginType = EfunTwuiEntrance.getLoginType(atv);
        String efunLevel = efunPlatformEntity.getRoleLevel();
        //获取登陆之后的角色等级
        String loginTimestamp = EfunTwuiEntrance.getLoginTimeStamp(atv);//获取登陆之后的时间戳
        String loginSign = EfunTwuiEntrance.getLoginSign(atv);//获取登陆之后的计算的sign值
        String payFrom = "efun";//游戏渠道号
        String gameCode = EfunResConfiguration.getGameCode(atv);

        String roleName = efunPlatformEntity.getRoleName();
        String remark = efunPlatformEntity.getRemark();

        EfunLogUtil.logI("setUpGooglePay---->uid:" + uid + " serverCode:"
                + serverCode + " roleId:" + creditId);
        // Google Pay is set up each time the platform is shown, with the current user, server and
        // role.
        EfunGooglePay.setUpGooglePay(atv, uid, gameCode, serverCode, creditId, roleName, efunLevel);

        // The role id read as creditId above is stored here as roleId; payFrom is the fixed "efun"
        // set earlier.
        PlatformEntity twEntity = new PlatformEntity();
        twEntity.setRoleId(creditId);
        twEntity.setEfunLevel(efunLevel);
        twEntity.setGameCode(gameCode);
        twEntity.setPayFrom(payFrom);
        twEntity.setRemark(remark);
        twEntity.setRoleName(roleName);
        twEntity.setLanguage(EfunResConfiguration.getSDKLanguage(atv));
        twEntity.setServerCode(serverCode);
        twEntity.setSign(loginSign);
        twEntity.setTimestamp(loginTimestamp);
        twEntity.setUid(uid);
        twEntity.setPlatformType(EfunResConfiguration.getAppPlatform(atv));
        twEntity.setLoginType(loginType);
        // isNeedSetting takes a string: the boolean from EfunHelper.isFullScreen concatenated with
        // "", giving "true" or "false".
        twEntity.setIsNeedSetting(EfunHelper.isFullScreen(atv)+"");

        // The platform starts only after Google Pay is configured with this role, so both use the
        // same uid, server and role.
        com.meldaro.twplatform.entrance.PlatformManager.getInstance().startPlatform(atv, twEntity);

    }

    @Override
    public void videoService(Activity atv, EfunVideoServiceEntity efunVideoServiceEntity) {

    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        // After the base handling, this makes the same pause call that hidePlatform makes.
        com.meldaro.twplatform.entrance.PlatformManager.getInstance().pause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Base handling runs before the platform resumes.
        resumePlatform(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        hidePlatform(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Base handling runs before the platform is destroyed.
        destroyPlatform(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Nothing platform-specific happens here; results go only to the base class.
        super.onActivityResult(activity, requestCode, resultCode, data);
    }
}
