/*
 * Holds the options for an ad wall or announcement pop-up: the announce flag, width and height
 * ratios to the screen, and a close callback. The constructor is private, so instances come only
 * from getAdsWallDefault, and no field can change afterwards.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.web.ads.inter.EfunAdsWeb;

/**
 * 广告墙/公告弹窗参数
 */
public class EfunAdsWallEntity {
    private boolean announce;
    private float widthRatio;
    private float heightRatio;
    private EfunAdsWeb.CloseCallBack closeCallBack;

    public boolean isAnnounce() {
        return announce;
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public float getHeightRatio() {
        return heightRatio;
    }

    public EfunAdsWeb.CloseCallBack getCloseCallBack() {
        return closeCallBack;
    }

    /**
     * Private, so getAdsWallDefault is the only way to create an instance. All four arguments are
     * copied unchanged, with no range check on the ratios.
     */
    private EfunAdsWallEntity(boolean announce, float widthRatio, float heightRatio, EfunAdsWeb.CloseCallBack closeCallBack) {
        this.announce = announce;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        this.closeCallBack = closeCallBack;
    }

    /**
     * @param announce true 为公告，false 为广告墙
     * @param widthRatio 宽占屏幕的比例
     * @param heightRatio 高占屏幕的比例
     */
    public static EfunAdsWallEntity getAdsWallDefault(boolean announce, float widthRatio, float heightRatio, EfunAdsWeb.CloseCallBack closeCallBack) {
        return new EfunAdsWallEntity(announce, widthRatio, heightRatio, closeCallBack);
    }

}
