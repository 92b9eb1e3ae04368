/*
 * Bridges the game's platform calls to the epd PlatformManager singleton. Each feature call builds
 * a string-keyed HashMap from three sources: role data from the passed entity, login data from the
 * shared user info in EfunDataCenter, and app settings from EfunResConfiguration. It then hands
 * that map to one PlatformManager entry point. customerService, showPlatform and videoService
 * build nearly the same map; they differ only in how payFrom is read and in the two layout keys
 * that showPlatform adds. Activity lifecycle callbacks are routed to the hide, resume and destroy
 * methods, so the platform pauses and comes back only when the host forwards these events.
 */
package com.talnora.interfaces.feature.platform.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.common.EfunDataCenter;
import com.talnora.interfaces.common.UserInfo;
import com.talnora.interfaces.feature.platform.IEfunPlatform;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.os.login.entrance.EfunLoginPlatform;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.sdk.entrance.entity.EfunFaqEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunVideoServiceEntity;

import epd.entrance.PlatformManager;

import java.util.HashMap;

public class EfunPlatformAE extends EfunBaseProduct implements IEfunPlatform {

    @Override
    public void destroyPlatform(Activity activity) {
        // Teardown is delegated wholly to the PlatformManager singleton; onDestroy reaches this
        // method as well.
        PlatformManager.getInstance().destory(activity);
    }

    @Override
    public void hidePlatform(Activity activity) {
        PlatformManager.getInstance().pauseAndStop(activity);
    }

    @Override
    public void customerService(Activity activity, EfunCustomerServiceEntity efunCustomerServiceEntity) {
        // The pay channel comes from a string resource named efunChannelPayForm; a null or empty
        // result falls back to "efun", so payFrom is never empty in the map.
        String payFrom = EfunResourceUtil.findStringByName(activity, "efunChannelPayForm");
        payFrom = TextUtils.isEmpty(payFrom) ? "efun" : payFrom;
        // getUserInfo must return non-null here, because its user id, sign and timestamp are read
        // without a check; a null would throw NullPointerException on the next line.
        UserInfo userInfo = EfunDataCenter.getInstance().getUserInfo();
        // Role params are registered with the login platform before the map is built, pairing the
        // shared user id with the entity's role name.
        EfunLoginPlatform.getInstance().setShowRoldeParams(activity, userInfo.getUserId(), efunCustomerServiceEntity.getRoleName());
        String area = EfunResourceUtil.findStringByName(activity, "Efun_Platform_Region");
        // Both creditId and roleId carry the entity's role id, while uid comes from the entity and
        // sign and timestamp come from the shared user info.
        HashMap agrMap = new HashMap<>();
        agrMap.put("creditId", efunCustomerServiceEntity.getRoleId());
        agrMap.put("efunLevel", efunCustomerServiceEntity.getRoleLevel());
        agrMap.put("gameCode", EfunResConfiguration.getGameCode(activity));
        agrMap.put("language", EfunResConfiguration.getSDKLanguage(activity));
        agrMap.put("payFrom", payFrom);
        agrMap.put("remark", efunCustomerServiceEntity.getRemark());
        agrMap.put("roleId", efunCustomerServiceEntity.getRoleId());
        agrMap.put("serverCode", efunCustomerServiceEntity.getServerCode());
        agrMap.put("sign",userInfo.getSign());
        agrMap.put("timestamp", userInfo.getTimestamp());
        agrMap.put("uid", efunCustomerServiceEntity.getUserId());
        agrMap.put("appKey", EfunResConfiguration.getAppKey(activity));
        agrMap.put("loginType", EfunResConfiguration.getLoginType(activity));
        agrMap.put("platformType", EfunResConfiguration.getAppPlatform(activity));
        agrMap.put("area", area);
        PlatformManager.getInstance().openCsFunction(activity, agrMap);
    }

    @Override
    public void customerServiceFaq(Activity activity, EfunFaqEntity efunFaqEntity) {

    }

    @Override
    public void resumePlatform(Activity activity) {
        PlatformManager.getInstance().resume(activity);
    }

    @Override
    public void showPlatform(Activity activity, EfunPlatformEntity efunPlatformEntity) {
        // Unlike customerService and videoService, payFrom here comes from
        // EfunConfigUtil.getChannelPayFrom, and this method applies no "efun" fallback of its own.
        String payFrom = EfunConfigUtil.getChannelPayFrom(activity);
        UserInfo userInfo = EfunDataCenter.getInstance().getUserInfo();
        EfunLoginPlatform.getInstance().setShowRoldeParams(activity, userInfo.getUserId(), efunPlatformEntity.getRoleName());
        String area = EfunResourceUtil.findStringByName(activity, "Efun_Platform_Region");
        HashMap agrMap = new HashMap<>();
        agrMap.put("creditId", efunPlatformEntity.getRoleId());
        agrMap.put("efunLevel", efunPlatformEntity.getRoleLevel());
        agrMap.put("gameCode", EfunResConfiguration.getGameCode(activity));
        agrMap.put("language", EfunResConfiguration.getSDKLanguage(activity));
        agrMap.put("payFrom", payFrom);
        agrMap.put("remark", efunPlatformEntity.getRemark());
        agrMap.put("roleId", efunPlatformEntity.getRoleId());
        agrMap.put("serverCode", efunPlatformEntity.getServerCode());
        agrMap.put("sign",userInfo.getSign());
        agrMap.put("timestamp", userInfo.getTimestamp());
        agrMap.put("uid", efunPlatformEntity.getUserId());
        agrMap.put("appKey", EfunResConfiguration.getAppKey(activity));
        agrMap.put("loginType", EfunResConfiguration.getLoginType(activity));
        agrMap.put("platformType", EfunResConfiguration.getAppPlatform(activity));
        agrMap.put("area", area);
        // The two extra keys carry the floating icon's layout: isRight holds the entity's
        // right-side flag and iconLocationScal its location scale; every other key matches
        // customerService.
        agrMap.put("isRight", efunPlatformEntity.isShowOnRightSide());
        agrMap.put("iconLocationScal",efunPlatformEntity.getIconLocationScale());
        PlatformManager.getInstance().startPlatform(activity, agrMap);
    }

    @Override
    public void videoService(Activity activity, EfunVideoServiceEntity efunVideoServiceEntity) {
        // This uses the same resource lookup and "efun" fallback as customerService, and the map
        // below has the same keys, but it is passed to openVideoFunction.
        String payFrom = EfunResourceUtil.findStringByName(activity, "efunChannelPayForm");
        payFrom = TextUtils.isEmpty(payFrom) ? "efun" : payFrom;
        UserInfo userInfo = EfunDataCenter.getInstance().getUserInfo();
        EfunLoginPlatform.getInstance().setShowRoldeParams(activity, userInfo.getUserId(), efunVideoServiceEntity.getRoleName());
        String area = EfunResourceUtil.findStringByName(activity, "Efun_Platform_Region");
        HashMap agrMap = new HashMap<>();
        agrMap.put("creditId", efunVideoServiceEntity.getRoleId());
        agrMap.put("efunLevel", efunVideoServiceEntity.getRoleLevel());
        agrMap.put("gameCode", EfunResConfiguration.getGameCode(activity));
        agrMap.put("language", EfunResConfiguration.getSDKLanguage(activity));
        agrMap.put("payFrom", payFrom);
        agrMap.put("remark", efunVideoServiceEntity.getRemark());
        agrMap.put("roleId", efunVideoServiceEntity.getRoleId());
        agrMap.put("serverCode", efunVideoServiceEntity.getServerCode());
        agrMap.put("sign",userInfo.getSign());
        agrMap.put("timestamp", userInfo.getTimestamp());
        agrMap.put("uid", efunVideoServiceEntity.getUserId());
        agrMap.put("appKey", EfunResConfiguration.getAppKey(activity));
        agrMap.put("loginType", EfunResConfiguration.getLoginType(activity));
        agrMap.put("platformType", EfunResConfiguration.getAppPlatform(activity));
        agrMap.put("area", area);
        PlatformManager.getInstance().openVideoFunction(activity, agrMap);
    }

    @Override
    public void onDestroy(Activity activity) {
        destroyPlatform(activity);
    }

    @Override
    public void onPause(Activity activity) {
        // onPause and onStop both map to hidePlatform, so a stop that follows a pause calls
        // pauseAndStop a second time.
        hidePlatform(activity);
    }

    @Override
    public void onResume(Activity activity) {
        // onResume and onRestart both map to resumePlatform, so a restart followed by a resume
        // calls resume twice.
        resumePlatform(activity);
    }

    @Override
    public void onStop(Activity activity) {
        hidePlatform(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        resumePlatform(activity);
    }

}
