/*
 * Holds a set of service addresses and related settings as plain strings, each in its own private
 * field with a matching getter and setter. Only the default constructor exists, so every field is
 * null until its setter is called. No field depends on another: a preferred address and its spare
 * partner are set and read separately, and the class holds no rule for choosing between them.
 * Setters store what they are given without checking it, and toString writes all twenty-one fields
 * into one brace-delimited line.
 */
package com.talnora.core.url;

/**
 * equals and hashCode are not overridden, so two instances holding identical strings are still
 * unequal under equals and hash as distinct keys.
 */
public class DomainBean {

    /**
     * Most services below have a preferred and a spare field. Any fallback from one to the other
     * happens outside this class, because nothing here reads one field to decide another.
     */
    private String useterms;                            //使用条款
    private String efunGameSpareUrl;                    //备用域名
    private String efunGamePreferredUrl;                //首选域名
    private String efunLoginPreferredUrl;               //首选域名
    private String efunLoginSpareUrl;                   //备用域名
    /**
     * Unlike the login pair above it, this login field has no spare counterpart and is read and
     * written on its own.
     */
    private String efunLoginSwitchUrl;                  //切换域名地址
    private String efunPayPreferredUrl;                 //支付域名
    private String efunPaySpareUrl;                     //支付备用域名
    private String efunPlatformPreferredUrl;            //平台域名
    private String efunQuestionPreferredUrl;            //客服域名
    private String efunFbPreferredUrl;                  //脸书域名
    private String efunFbSpareUrl;                      //脸书备用域名
    private String efunFbNoticeUrl;                     //脸书公告域名
    private String efunFbInviteUrl;                     //脸书邀请好友域名
    private String efunAdsSpareUrl;                     //广告备用域名
    private String efunAdsPreferredUrl;                 //广告域名
    private String efunLogPreferredUrl;                 //日志域名
    private String efunLogSpareUrl;                     //日志备用域名
    /**
     * Stored as received, with no encoding or length check applied.
     */
    private String saltFigure;                          //盐值
    /**
     * Declared as a String rather than a boolean or enum, so any text is accepted and whoever
     * reads it decides what it means.
     */
    private String dataEncrypt;
    /**
     * Kept as text, so comparing two codes as strings is lexical: "10" sorts before "9" because
     * '1' is less than '9'.
     */
    private String efunVersionCode;

    /**
     * Every getter returns the stored reference directly and yields null if the matching setter
     * was never called.
     */
    public String getEfunLoginSpareUrl() {
        return efunLoginSpareUrl;
    }

    /**
     * Every setter accepts null or an empty string, and each call replaces the previous value with
     * no merging.
     */
    public void setEfunLoginSpareUrl(String efunLoginSpareUrl) {
        this.efunLoginSpareUrl = efunLoginSpareUrl;
    }

    public String getEfunGamePreferredUrl() {
        return efunGamePreferredUrl;
    }

    public void setEfunGamePreferredUrl(String efunGamePreferredUrl) {
        this.efunGamePreferredUrl = efunGamePreferredUrl;
    }

    public String getEfunLogSpareUrl() {
        return efunLogSpareUrl;
    }

    public void setEfunLogSpareUrl(String efunLogSpareUrl) {
        this.efunLogSpareUrl = efunLogSpareUrl;
    }

    public String getUseterms() {
        return useterms;
    }

    public void setUseterms(String useterms) {
        this.useterms = useterms;
    }

    public String getEfunLoginPreferredUrl() {
        return efunLoginPreferredUrl;
    }

    public void setEfunLoginPreferredUrl(String efunLoginPreferredUrl) {
        this.efunLoginPreferredUrl = efunLoginPreferredUrl;
    }

    public String getEfunPaySpareUrl() {
        return efunPaySpareUrl;
    }

    public void setEfunPaySpareUrl(String efunPaySpareUrl) {
        this.efunPaySpareUrl = efunPaySpareUrl;
    }

    public String getEfunFbSpareUrl() {
        return efunFbSpareUrl;
    }

    public void setEfunFbSpareUrl(String efunFbSpareUrl) {
        this.efunFbSpareUrl = efunFbSpareUrl;
    }

    public String getEfunLoginSwitchUrl() {
        return efunLoginSwitchUrl;
    }

    public void setEfunLoginSwitchUrl(String efunLoginSwitchUrl) {
        this.efunLoginSwitchUrl = efunLoginSwitchUrl;
    }

    public String getEfunFbNoticeUrl() {
        return efunFbNoticeUrl;
    }

    public void setEfunFbNoticeUrl(String efunFbNoticeUrl) {
        this.efunFbNoticeUrl = efunFbNoticeUrl;
    }

    public String getEfunPlatformPreferredUrl() {
        return efunPlatformPreferredUrl;
    }

    public void setEfunPlatformPreferredUrl(String efunPlatformPreferredUrl) {
        this.efunPlatformPreferredUrl = efunPlatformPreferredUrl;
    }

    public String getEfunGameSpareUrl() {
        return efunGameSpareUrl;
    }

    public void setEfunGameSpareUrl(String efunGameSpareUrl) {
        this.efunGameSpareUrl = efunGameSpareUrl;
    }

    public String getEfunVersionCode() {
        return efunVersionCode;
    }

    public void setEfunVersionCode(String efunVersionCode) {
        this.efunVersionCode = efunVersionCode;
    }

    public String getEfunPayPreferredUrl() {
        return efunPayPreferredUrl;
    }

    public void setEfunPayPreferredUrl(String efunPayPreferredUrl) {
        this.efunPayPreferredUrl = efunPayPreferredUrl;
    }

    public String getDataEncrypt() {
        return dataEncrypt;
    }

    public void setDataEncrypt(String dataEncrypt) {
        this.dataEncrypt = dataEncrypt;
    }

    public String getEfunAdsSpareUrl() {
        return efunAdsSpareUrl;
    }

    public void setEfunAdsSpareUrl(String efunAdsSpareUrl) {
        this.efunAdsSpareUrl = efunAdsSpareUrl;
    }

    public String getEfunLogPreferredUrl() {
        return efunLogPreferredUrl;
    }

    public void setEfunLogPreferredUrl(String efunLogPreferredUrl) {
        this.efunLogPreferredUrl = efunLogPreferredUrl;
    }

    public String getSaltFigure() {
        return saltFigure;
    }

    public void setSaltFigure(String saltFigure) {
        this.saltFigure = saltFigure;
    }

    public String getEfunAdsPreferredUrl() {
        return efunAdsPreferredUrl;
    }

    public void setEfunAdsPreferredUrl(String efunAdsPreferredUrl) {
        this.efunAdsPreferredUrl = efunAdsPreferredUrl;
    }

    public String getEfunFbPreferredUrl() {
        return efunFbPreferredUrl;
    }

    public void setEfunFbPreferredUrl(String efunFbPreferredUrl) {
        this.efunFbPreferredUrl = efunFbPreferredUrl;
    }

    public String getEfunQuestionPreferredUrl() {
        return efunQuestionPreferredUrl;
    }

    public void setEfunQuestionPreferredUrl(String efunQuestionPreferredUrl) {
        this.efunQuestionPreferredUrl = efunQuestionPreferredUrl;
    }

    public String getEfunFbInviteUrl() {
        return efunFbInviteUrl;
    }

    public void setEfunFbInviteUrl(String efunFbInviteUrl) {
        this.efunFbInviteUrl = efunFbInviteUrl;
    }

    /**
     * Entries appear in the same order as the getters above, not in field declaration order.
     * Values are not quoted or escaped, so the result is readable text rather than parseable JSON,
     * and a value containing ", " or ":" cannot be split back out reliably. An unset field prints
     * as the word null: with only useterms set to "abc", the output begins
     * "{efunLoginSpareUrl:null, efunGamePreferredUrl:null," and contains "useterms:abc".
     */
    @Override
    public String toString() {
        // Each entry ends with ", " except the last, which is followed by the closing brace so
        // that no separator trails it.
        return "{" +
                "efunLoginSpareUrl:" + efunLoginSpareUrl + ", " +
                "efunGamePreferredUrl:" + efunGamePreferredUrl + ", " +
                "efunLogSpareUrl:" + efunLogSpareUrl + ", " +
                "useterms:" + useterms + ", " +
                "efunLoginPreferredUrl:" + efunLoginPreferredUrl + ", " +
                "efunPaySpareUrl:" + efunPaySpareUrl + ", " +
                "efunFbSpareUrl:" + efunFbSpareUrl + ", " +
                "efunLoginSwitchUrl:" + efunLoginSwitchUrl + ", " +
                "efunFbNoticeUrl:" + efunFbNoticeUrl + ", " +
                "efunPlatformPreferredUrl:" + efunPlatformPreferredUrl + ", " +
                "efunGameSpareUrl:" + efunGameSpareUrl + ", " +
                "efunVersionCode:" + efunVersionCode + ", " +
                "efunPayPreferredUrl:" + efunPayPreferredUrl + ", " +
                "dataEncrypt:" + dataEncrypt + ", " +
                "efunAdsSpareUrl:" + efunAdsSpareUrl + ", " +
                "efunLogPreferredUrl:" + efunLogPreferredUrl + ", " +
                "saltFigure:" + saltFigure + ", " +
                "efunAdsPreferredUrl:" + efunAdsPreferredUrl + ", " +
                "efunFbPreferredUrl:" + efunFbPreferredUrl + ", " +
                "efunQuestionPreferredUrl:" + efunQuestionPreferredUrl + ", " +
                "efunFbInviteUrl:" + efunFbInviteUrl + "}";
    }
}
