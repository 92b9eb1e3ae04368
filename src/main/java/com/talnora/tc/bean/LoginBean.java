/*
 * Response model with a code, a message and a nested DataBean that carries the user id, sign,
 * timestamp and access token. Every value, the timestamp included, is kept as a string with a
 * plain getter and setter and no checks.
 */
package com.talnora.tc.bean;

/**
 * 游戏验证登录后回传的登录信息，用于自动登录与会员提示
 */
public class LoginBean {
    private String code;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload part of the response. getData() returns null until setData is called, so reading the
     * token through it needs a null check first.
     */
    public static class DataBean {
        private String userId;
        private String sign;
        private String timestamp;
        private String accessToken;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }
    }
}
