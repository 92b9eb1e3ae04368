/*
 * Collects the fields of one tracking event through the nested builder. Callers start a
 * TrackingEventBuilder with the event name, chain the optional setters, and call build(), which
 * hands the builder to the private constructor so it can copy every field. Only build() can create
 * an instance. After that, only the event name and the extra Bundle can be replaced; the user,
 * role, server and channel values stay as built.
 */
package com.talnora.sdk.entrance.entity;

import android.os.Bundle;

/**
 * 事件追踪参数，通过 TrackingEventBuilder 构建。
 * trackingChannel 为按位组合的追踪通道，未设置时走默认通道（1）
 */
public class EfunTrackingEventEntity {
    private String event;
    private String userId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverCode;
    private String serverName;
    private int trackingChannel;
    private Bundle bundle;

    /**
     * Copies field by field, so later changes to the builder's strings or channel do not reach
     * this entity. The Bundle, however, is the same object the builder holds, so mutating it
     * affects both.
     */
    private EfunTrackingEventEntity(TrackingEventBuilder builder) {
        this.event = builder.event;
        this.userId = builder.userId;
        this.roleId = builder.roleId;
        this.roleName = builder.roleName;
        this.roleLevel = builder.roleLevel;
        this.serverCode = builder.serverCode;
        this.serverName = builder.serverName;
        this.trackingChannel = builder.trackingChannel;
        this.bundle = builder.bundle;
    }

    public String getEvent() {
        return event;
    }

    /**
     * Replaces the event name that was given to the builder; the other fields keep their built
     * values.
     */
    public void setEvent(String event) {
        this.event = event;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getServerName() {
        return serverName;
    }

    public int getTrackingChannel() {
        return trackingChannel;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * Swaps in a different extra-data Bundle; passing null removes the extra data.
     */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public String toString() {
        // Prints fields without quotes, so a null field appears as the bare text null.
        return "EfunTrackingEventEntity{" +
                "event=" + event +
                ", userId=" + userId +
                ", roleId=" + roleId +
                ", roleName=" + roleName +
                ", roleLevel=" + roleLevel +
                ", serverCode=" + serverCode +
                ", serverName=" + serverName +
                ", trackingChannel=" + trackingChannel +
                ", bundle=" + bundle +
                "}";
    }

    /**
     * Each build() call creates a new entity from the builder's current values, so one builder can
     * produce several events. Fields that were never set stay null, except trackingChannel, which
     * keeps 1.
     */
    public static class TrackingEventBuilder {
        private String event;
        private String userId;
        private String roleId;
        private String roleName;
        private String roleLevel;
        private String serverCode;
        private String serverName;
        /** 默认通道 */
        private int trackingChannel = 1;
        private Bundle bundle;

        /**
         * The event name is the only value required up front; every other field is optional.
         */
        public TrackingEventBuilder(String event) {
            this.event = event;
        }

        public TrackingEventBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public TrackingEventBuilder setRoleInfo(String roleId, String roleName, String roleLevel) {
            this.roleId = roleId;
            this.roleName = roleName;
            this.roleLevel = roleLevel;
            return this;
        }

        public TrackingEventBuilder setServerInfo(String serverCode, String serverName) {
            this.serverCode = serverCode;
            this.serverName = serverName;
            return this;
        }

        /**
         * Replaces the default outright rather than combining with it: setTrackingChannel(4)
         * stores 4, not 1|4 = 5, and a 0 is stored as given.
         */
        public TrackingEventBuilder setTrackingChannel(int trackingChannel) {
            this.trackingChannel = trackingChannel;
            return this;
        }

        public TrackingEventBuilder setExtraData(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        /**
         * Returns a fresh entity on each call, holding a snapshot of the builder's fields at that
         * moment.
         */
        public EfunTrackingEventEntity build() {
            return new EfunTrackingEventEntity(this);
        }
    }
}
