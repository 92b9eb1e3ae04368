/*
 * Carries the inputs of a binding request: which binding operation to run, the user, role and
 * server it applies to, and the callbacks to notify. Instances come from the nested Builder, whose
 * values the constructor copies once. userId goes to the superclass constructor, while role id and
 * server code go through inherited setters. The enum lists the query and bind operations a request
 * can select.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunBindCallback;
import com.talnora.sdk.callback.EfunSocialCallback;

public class EfunBindEntity extends EfunBaseEntity {
    private EfunBindingType bindingType;
    private EfunBindCallback efunBindCallback;
    private EfunSocialCallback efunSocialCallback;

    /**
     * Public, so an entity can also be made from a Builder passed in directly; any id or callback
     * never set on that builder arrives as null.
     */
    public EfunBindEntity(Builder builder) {
        super(builder.userId);
        this.bindingType = builder.bindType;
        setRoleId(builder.roleId);
        setServerCode(builder.serverCode);
        this.efunBindCallback = builder.callback;
        this.efunSocialCallback = builder.socialCallback;
    }

    public EfunBindingType getBindingType() {
        return bindingType;
    }

    public void setBindingType(EfunBindingType bindingType) {
        this.bindingType = bindingType;
    }

    public EfunBindCallback getEfunBindCallback() {
        return efunBindCallback;
    }

    public void setEfunBindCallback(EfunBindCallback efunBindCallback) {
        this.efunBindCallback = efunBindCallback;
    }

    public EfunSocialCallback getEfunSocialCallback() {
        return efunSocialCallback;
    }

    public void setEfunSocialCallback(EfunSocialCallback efunSocialCallback) {
        this.efunSocialCallback = efunSocialCallback;
    }

    public static class Builder {
        private String userId;
        private String roleId;
        private String serverCode;
        /**
         * Defaults to phone binding, so a request built without bindType() binds a phone number.
         */
        private EfunBindingType bindType = EfunBindingType.BIND_PHONE;
        private EfunBindCallback callback;
        private EfunSocialCallback socialCallback;

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Role id and server code are set together, and calling this again overwrites both.
         */
        public Builder roleInfo(String roleId, String serverCode) {
            this.roleId = roleId;
            this.serverCode = serverCode;
            return this;
        }

        public Builder bindType(EfunBindingType bindType) {
            this.bindType = bindType;
            return this;
        }

        public Builder callback(EfunBindCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder socialCallback(EfunSocialCallback socialCallback){
            this.socialCallback = socialCallback;
            return this;
        }

        public EfunBindEntity build() {
            return new EfunBindEntity(this);
        }
    }

    public enum EfunBindingType {
        /** 查询绑定电话号码状态 */
        CHECK_PHONE_BINDING_STATE,
        /** 绑定电话号码 */
        BIND_PHONE,
        /** 查询Efun账号绑定状态 */
        CHECK_EFUN_BINDING_STATE,
        /** 绑定Efun账号 */
        BIND_EFUN,
        /** 绑定第三方平台 */
        BIND_THIRD_PLATFORM,
        /** 查询第三方平台绑定状态 */
        CHECK_THIRD_PLATFORM_BIND_STATE;
    }
}
