/*
 * Keeps the login details a game server sends back after verifying a login: user, timestamp,
 * expiry, signature, access token and event. All six are strings fixed at construction, so any
 * time arithmetic or signature check has to parse them elsewhere.
 */
package com.talnora.sdk.entrance.entity;

/**
 * 游戏服务器验证登录后回传给 SDK 的登录信息
 */
public class EfunLoginAuthEntity {
    private String userId;
    private String timestamp;
    private String expired;
    private String sign;
    private String accessToken;
    private String event;

    /**
     * Values are stored exactly as received; a null or empty sign or token is accepted without
     * complaint.
     */
    public EfunLoginAuthEntity(String userId, String timestamp, String expired, String sign, String accessToken, String event) {
        this.userId = userId;
        this.timestamp = timestamp;
        this.expired = expired;
        this.sign = sign;
        this.accessToken = accessToken;
        this.event = event;
    }

    public String getUserId() {
        return userId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getExpired() {
        return expired;
    }

    public String getSign() {
        return sign;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getEvent() {
        return event;
    }

    /**
     * Each field is printed in constructor order, and nulls show as null.
     */
    @Override
    public String toString() {
        return "EfunLoginAuthEntity{" +
                "userId=" + userId + ", " +
                "timestamp=" + timestamp + ", " +
                "expired=" + expired + ", " +
                "sign=" + sign + ", " +
                "accessToken=" + accessToken + ", " +
                "event=" + event +
                "}";
    }
}
