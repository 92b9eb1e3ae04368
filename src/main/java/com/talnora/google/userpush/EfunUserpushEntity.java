/*
 * User push record that extends EfunFirebaseBean and is filled through its nested Builder with a
 * user id, token, GMT time, language and timestamp. The class itself exposes getters only for the
 * user id and the timestamp.
 */
package com.talnora.google.userpush;

import com.talnora.google.base.EfunFirebaseBean;

/**
 * 用户推送信息
 */
public class EfunUserpushEntity extends EfunFirebaseBean {

    private String userId;
    private String token;
    private String gmtTime;
    private String language;
    private String timestamp;

    public String getUserId() {
        return userId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public static class Builder {

        /**
         * Uses the implicit default constructor and sets the private fields directly as a nested
         * class; build() returns this same instance.
         */
        private final EfunUserpushEntity entity = new EfunUserpushEntity();

        public Builder setUserId(String userId) {
            entity.userId = userId;
            return this;
        }

        public Builder setToken(String token) {
            entity.token = token;
            return this;
        }

        public Builder setGmtTime(String gmtTime) {
            entity.gmtTime = gmtTime;
            return this;
        }

        public Builder setLanguage(String language) {
            entity.language = language;
            return this;
        }

        public Builder setTimestamp(String timestamp) {
            entity.timestamp = timestamp;
            return this;
        }

        public EfunUserpushEntity build() {
            return entity;
        }
    }
}
