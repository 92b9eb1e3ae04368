/*
 * Fixed set of inputs for loading a rewarded ad: ad unit ID, user, role and server IDs, and the
 * AdMob load callback. Every value comes from the constructor and none has a setter.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.admob.callback.EfunAdMobLoadCallback;

/**
 * 激励广告加载参数
 */
public class EfunAdEntity {
    private String adUnitId;
    private String userId;
    private String roleId;
    private String serverCode;
    private EfunAdMobLoadCallback efunAdMobLoadCallback;

    /**
     * Four String arguments sit side by side, so swapping two of them still compiles. Pass them in
     * the declared order.
     */
    public EfunAdEntity(String adUnitId, String userId, String roleId, String serverCode, EfunAdMobLoadCallback efunAdMobLoadCallback) {
        this.adUnitId = adUnitId;
        this.userId = userId;
        this.roleId = roleId;
        this.serverCode = serverCode;
        this.efunAdMobLoadCallback = efunAdMobLoadCallback;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public EfunAdMobLoadCallback getEfunAdMobLoadCallback() {
        return efunAdMobLoadCallback;
    }

}
