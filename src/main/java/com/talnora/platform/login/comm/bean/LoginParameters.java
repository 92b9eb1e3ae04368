/*
 * Mutable holder for a login result: response code and message, numeric user id, signature and
 * timestamp, plus login type, third-party id and icon URL.
 */
package com.talnora.platform.login.comm.bean;

/**
 * 登录结果：用户 id、签名与时间戳等
 */
public class LoginParameters {

    /**
     * String fields start as "", so their getters return "" rather than null until a setter stores
     * something else. userId and timestamp start at 0.
     */
    private String code = "";
    private String message = "";
    private long userId;
    private String sign = "";
    private long timestamp;
    private String loginType = "";
    private String thirdPlateId = "";
    private String userIconUrl = "";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * loginType, thirdPlateId and userIconUrl have getters only in this class, so they keep their
     * starting "".
     */
    public String getLoginType() {
        return loginType;
    }

    public String getThirdPlateId() {
        return thirdPlateId;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }
}
