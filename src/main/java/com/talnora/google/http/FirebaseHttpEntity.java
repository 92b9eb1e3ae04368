/*
 * Holds the parameters of one Firebase HTTP request: user, role, server, guild and topic ids, the
 * token, a timestamp, two on/off states, an operation type and a result callback. Instances can
 * only be made through the nested Builder. Its constructor fills the user id and the SDK language
 * from the given context. The chained setters fill the rest, and build() hands back the object
 * they wrote to.
 */
package com.talnora.google.http;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.google.base.EfunFirebaseCallback;
import com.talnora.google.base.EfunHttpOperationEnum;

/**
 * {@link EfunFirebaseHttp}请求参数，语言默认取SDK语言
 */
public class FirebaseHttpEntity {

    private String userId;
    private String language;
    private String token;
    private String timestamp;
    private String roleId;
    private String serverCode;
    private String guildId;
    private String topicName;
    private boolean guildState;
    private boolean noticeState;
    private EfunHttpOperationEnum operationType;
    private EfunFirebaseCallback callback;

    /**
     * Private so that only Builder, which as a nested class writes the private fields directly,
     * can create instances.
     */
    private FirebaseHttpEntity() {
    }

    public String getUserId() {
        return userId;
    }

    public String getLanguage() {
        return language;
    }

    public String getToken() {
        return token;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getGuildId() {
        return guildId;
    }

    public String getTopicName() {
        return topicName;
    }

    public boolean getGuildState() {
        return guildState;
    }

    public boolean getNoticeState() {
        return noticeState;
    }

    public EfunFirebaseCallback getCallback() {
        return callback;
    }

    public static class Builder {

        /**
         * The one instance that every setter writes to. build() returns this same object without
         * copying it, so a setter called after build() still changes the built entity.
         */
        private final FirebaseHttpEntity entity = new FirebaseHttpEntity();

        public Builder(Context context, String userId) {
            entity.userId = userId;
            // The language defaults to the SDK language for this context; setLanguage can replace
            // it because it writes the same field later.
            entity.language = EfunResConfiguration.getSDKLanguage(context);
        }

        public Builder setOperationType(EfunHttpOperationEnum operationType) {
            entity.operationType = operationType;
            return this;
        }

        public Builder setToken(String token) {
            entity.token = token;
            return this;
        }

        public Builder setTimestamp(String timestamp) {
            entity.timestamp = timestamp;
            return this;
        }

        public Builder setLanguage(String language) {
            // Overwrites the SDK language chosen in the constructor; whichever write happens last
            // wins.
            entity.language = language;
            return this;
        }

        public Builder setRoleId(String roleId) {
            entity.roleId = roleId;
            return this;
        }

        public Builder setServerCode(String serverCode) {
            entity.serverCode = serverCode;
            return this;
        }

        public Builder setGuildId(String guildId) {
            entity.guildId = guildId;
            return this;
        }

        public Builder setGuildState(boolean guildState) {
            entity.guildState = guildState;
            return this;
        }

        public Builder setTopicName(String topicName) {
            entity.topicName = topicName;
            return this;
        }

        public Builder setNoticeState(boolean noticeState) {
            entity.noticeState = noticeState;
            return this;
        }

        public Builder setCallback(EfunFirebaseCallback callback) {
            entity.callback = callback;
            return this;
        }

        public FirebaseHttpEntity build() {
            // Performs no validation, so fields that were never set stay null, and the two
            // booleans stay false.
            return entity;
        }
    }
}
