/*
 * Mutable holder for one S2S request's parameters. AdsHelper.initParams fills it, and
 * AdsImpl.buildParams copies every field into the form map; androidId is sent as "androidid" and
 * advertisingId as "advertising_id".
 */
package com.talnora.ads.bean;

/**
 * @描述: S2S请求参数类
 */
public class AdsHttpParams {

    /**
     * AdsHelper.initParams fills advertiser, partner, referrer and region only when they are
     * empty, so a value set beforehand is kept. It always overwrites gameCode, androidId,
     * advertisingId and adsType.
     */
    private String advertiser;//广告主
    private String partner;//广告伙伴
    private String referrer;//安装来源
    private String region;//平台信息
    private String gameCode;//游戏代码
    private String androidId;
    private String advertisingId;
    private String adsType;//init 或 ga
    /**
     * Epoch milliseconds as a string; EfunAdsPlatform.request sets it when the task runs, and
     * AdsHelper fills it only if it is still empty.
     */
    private String adstartTime;//开始时间
    private String adendTime;//结束时间

    public String getAdvertiser() {
        return advertiser;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public String getAdsType() {
        return adsType;
    }

    public void setAdsType(String adsType) {
        this.adsType = adsType;
    }

    public String getAdstartTime() {
        return adstartTime;
    }

    public void setAdstartTime(String adstartTime) {
        this.adstartTime = adstartTime;
    }

    public String getAdendTime() {
        return adendTime;
    }

    public void setAdendTime(String adendTime) {
        this.adendTime = adendTime;
    }
}
