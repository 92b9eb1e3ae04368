/*
 * Holds the inputs for several push-notification operations in one value type: login registration,
 * group joins, global and guild notice switches, and local scheduled notices. Instances come only
 * from the nested builders, each of which fills just the fields its operation needs; unset fields
 * stay null, false or 0. A builder creates its entity once, when the builder itself is created,
 * and build returns that same object every time. So setter calls made after build also change an
 * entity already handed out.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.google.base.EfunFirebaseCallback;

/**
 * 推送参数，请使用对应功能的 Builder 构建
 */
public class EfunPushEntity {
    private String userId;
    private String store;
    private String serverCode;
    private String roleId;
    private String guildId;
    private String topicName;
    private boolean noticeState;
    private boolean quitGuild;
    private String key;
    private String title;
    private String body;
    private long waitTime;
    /**
     * Only BuildTriggerGlobal and BuildPushTriggerGuild assign this, so entities from the other
     * builders return null from getCallback.
     */
    private EfunFirebaseCallback callback;

    /**
     * Private, so only code inside this class, including the nested builders, can construct an
     * instance.
     */
    private EfunPushEntity() {
    }

    public String getUserId() {
        return userId;
    }

    public String getStore() {
        return store;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getGuildId() {
        return guildId;
    }

    public String getTopicName() {
        return topicName;
    }

    /**
     * Boolean getters here use the get prefix rather than is; the value is false unless a builder
     * set it.
     */
    public boolean getNoticeState() {
        return noticeState;
    }

    public boolean getQuitGuild() {
        return quitGuild;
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

    public long getWaitTime() {
        return waitTime;
    }

    public EfunFirebaseCallback getCallback() {
        return callback;
    }

    /** 登录、角色登录（SDK 内部使用） */
    public static class BuildLogin {
        /**
         * Created together with the builder, so one builder yields exactly one entity however
         * often build is called.
         */
        private EfunPushEntity entity = new EfunPushEntity();

        public BuildLogin setUserId(String userId) {
            entity.userId = userId;
            return this;
        }

        public BuildLogin setStore(String store) {
            entity.store = store;
            return this;
        }

        public BuildLogin setServerCode(String serverCode) {
            entity.serverCode = serverCode;
            return this;
        }

        public BuildLogin setRoleId(String roleId) {
            entity.roleId = roleId;
            return this;
        }

        /**
         * Returns the shared entity rather than a copy; calling build twice gives the same
         * reference.
         */
        public EfunPushEntity build() {
            return entity;
        }
    }

    /** 加入群组 */
    public static class BuildActiveGroup {
        /**
         * Like every builder here, it writes directly into the private fields of its entity, which
         * nesting permits.
         */
        private EfunPushEntity entity = new EfunPushEntity();

        public BuildActiveGroup setRoleId(String roleId) {
            entity.roleId = roleId;
            return this;
        }

        public BuildActiveGroup setServerCode(String serverCode) {
            entity.serverCode = serverCode;
            return this;
        }

        public BuildActiveGroup setUserId(String userId) {
            entity.userId = userId;
            return this;
        }

        public BuildActiveGroup setTopicName(String topicName) {
            entity.topicName = topicName;
            return this;
        }

        public EfunPushEntity build() {
            return entity;
        }
    }

    /** 设置全局通知开关 */
    public static class BuildTriggerGlobal {
        private EfunPushEntity entity = new EfunPushEntity();

        public BuildTriggerGlobal setNoticeState(boolean noticeState) {
            entity.noticeState = noticeState;
            return this;
        }

        public BuildTriggerGlobal setUserId(String userId) {
            entity.userId = userId;
            return this;
        }

        public BuildTriggerGlobal setCallback(EfunFirebaseCallback callback) {
            entity.callback = callback;
            return this;
        }

        public EfunPushEntity build() {
            return entity;
        }
    }

    /** 查询/设置公会通知开关 */
    public static class BuildPushTriggerGuild {
        /**
         * This builder can set both quitGuild and noticeState; each is false when left unset.
         */
        private EfunPushEntity entity = new EfunPushEntity();

        public BuildPushTriggerGuild setGuildId(String guildId) {
            entity.guildId = guildId;
            return this;
        }

        public BuildPushTriggerGuild setUserId(String userId) {
            entity.userId = userId;
            return this;
        }

        public BuildPushTriggerGuild setRoleId(String roleId) {
            entity.roleId = roleId;
            return this;
        }

        public BuildPushTriggerGuild setServerCode(String serverCode) {
            entity.serverCode = serverCode;
            return this;
        }

        public BuildPushTriggerGuild setQuitGuild(boolean quitGuild) {
            entity.quitGuild = quitGuild;
            return this;
        }

        public BuildPushTriggerGuild setNoticeState(boolean noticeState) {
            entity.noticeState = noticeState;
            return this;
        }

        public BuildPushTriggerGuild setCallback(EfunFirebaseCallback callback) {
            entity.callback = callback;
            return this;
        }

        public EfunPushEntity build() {
            return entity;
        }
    }

    /** 本地推送（waitTime <= 0 为即时推送），取消时只需 key */
    public static class BuildPushScheduleLocal {
        /**
         * This builder has no callback setter, so local-notice entities carry a null callback.
         */
        private EfunPushEntity entity = new EfunPushEntity();

        public BuildPushScheduleLocal setKey(String key) {
            entity.key = key;
            return this;
        }

        public BuildPushScheduleLocal setTitle(String title) {
            entity.title = title;
            return this;
        }

        public BuildPushScheduleLocal setBody(String body) {
            entity.body = body;
            return this;
        }

        /**
         * No clamping is applied: negative values and Long.MAX_VALUE are stored unchanged.
         */
        public BuildPushScheduleLocal setWaitTime(long waitTime) {
            entity.waitTime = waitTime;
            return this;
        }

        public EfunPushEntity build() {
            return entity;
        }
    }
}
