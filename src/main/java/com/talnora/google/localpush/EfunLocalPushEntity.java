/*
 * Describes one local notification, built through one of two nested builders.
 * BuilderImmediatelyPush sets only the title and body, so delayed stays false and key stays null.
 * BuilderDelayedPush takes a key in its constructor and marks the entity as delayed. It also
 * accepts a wait time and user, role and server ids. Consumers can tell the two kinds apart with
 * isDelayed().
 */
package com.talnora.google.localpush;

/**
 * 本地推送：即时推送只有标题和内容；定时推送以key标识，可按key取消
 */
public class EfunLocalPushEntity {

    private String key;
    private String title;
    private String body;
    private long waitTime;
    private String userId;
    private String roleId;
    private String serverCode;
    /**
     * Set to true only by BuilderDelayedPush's constructor; it is false for every entity built by
     * BuilderImmediatelyPush.
     */
    private boolean delayed;

    private EfunLocalPushEntity() {
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    /**
     * 等待秒数
     */
    public long getWaitTime() {
        return waitTime;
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

    public boolean isDelayed() {
        return delayed;
    }

    public static class BuilderImmediatelyPush {

        /**
         * Each builder owns one entity, and build() returns it as-is, so setter calls made after
         * build() still change that entity.
         */
        private final EfunLocalPushEntity entity = new EfunLocalPushEntity();

        public BuilderImmediatelyPush setTitle(String title) {
            entity.title = title;
            return this;
        }

        public BuilderImmediatelyPush setBody(String body) {
            entity.body = body;
            return this;
        }

        public EfunLocalPushEntity build() {
            return entity;
        }
    }

    public static class BuilderDelayedPush {

        private final EfunLocalPushEntity entity = new EfunLocalPushEntity();

        public BuilderDelayedPush(String key) {
            // The key identifies the scheduled push, and the class comment says it is what a
            // delayed push is cancelled by.
            entity.key = key;
            entity.delayed = true;
        }

        public BuilderDelayedPush setTitle(String title) {
            entity.title = title;
            return this;
        }

        public BuilderDelayedPush setBody(String body) {
            entity.body = body;
            return this;
        }

        public BuilderDelayedPush setWaitTime(long waitTime) {
            // Stored without any check, so zero or negative values pass through unchanged to
            // whatever schedules the push.
            entity.waitTime = waitTime;
            return this;
        }

        public BuilderDelayedPush setUserId(String userId) {
            entity.userId = userId;
            return this;
        }

        public BuilderDelayedPush setRoleId(String roleId) {
            entity.roleId = roleId;
            return this;
        }

        public BuilderDelayedPush setServerCode(String serverCode) {
            entity.serverCode = serverCode;
            return this;
        }

        public EfunLocalPushEntity build() {
            return entity;
        }
    }
}
