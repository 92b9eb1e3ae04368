/*
 * Builds an event entity for the Google payment flow. The builder collects packageName, server
 * code, role, product and free remarks into one JSONObject; build passes event, level and server
 * code to the parent constructor and the JSON text as its data.
 */
package com.talnora.entity;

import android.content.Context;

import com.talnora.ads.bean.EfunEventEntity;

import org.json.JSONObject;

/**
 * Google储值流程的事件日志：事件名、级别，附加数据为角色、商品与备注的JSON
 */
public class EfunGooglePayEventEntity extends EfunEventEntity<String> {

    private EfunGooglePayEventEntity(Builder builder) {
        super(null, builder.serverCode, builder.event, builder.level);
        // The JSON is turned into text here, so builder calls made after build do not change an
        // entity already built.
        setData(builder.extra.toString());
    }

    public static class Builder {
        private final String event;
        private final String level;
        private String serverCode;
        /**
         * Keys are unique, so a later put with the same key overwrites, e.g. addRemark("roleId",
         * x) after setRoleId replaces the role id.
         */
        private final JSONObject extra = new JSONObject();

        public Builder(Context context, String event, String level) {
            this.event = event;
            this.level = level;
            put("packageName", context == null ? "" : context.getPackageName());
        }

        public Builder addRemark(String key, String value) {
            put(key, value);
            return this;
        }

        /**
         * The server code goes both into the parent constructor and into the JSON.
         */
        public Builder setServerCode(String serverCode) {
            this.serverCode = serverCode;
            put("serverCode", serverCode);
            return this;
        }

        public Builder setRoleId(String roleId) {
            put("roleId", roleId);
            return this;
        }

        public Builder setRoleName(String roleName) {
            put("roleName", roleName);
            return this;
        }

        public Builder setProductId(String productId) {
            put("productId", productId);
            return this;
        }

        public EfunGooglePayEventEntity build() {
            return new EfunGooglePayEventEntity(this);
        }

        private void put(String key, String value) {
            try {
                // Null values are stored as "" because org.json's put with a null value removes
                // the key instead.
                extra.put(key, value == null ? "" : value);
            } catch (Exception e) {
                // a null key is dropped
            }
        }
    }
}
