/*
 * Carries role details for the comment pop-up, plus an optional custom key-value pair and an
 * optional close listener. The role fields are fixed by the constructor, while the extras stay
 * null until their setters run.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.OnCommentViewListener;

/**
 * 评论弹窗参数
 */
public class EfunAppCommentEntity {
    private String roleId;
    private String roleName;
    private String serverCode;
    private String roleLevel;
    private String customizedKey;
    private String customizedValue;
    /**
     * Null unless setOnCommentViewListener has been called.
     */
    private OnCommentViewListener onCommentViewListener;

    public EfunAppCommentEntity(String roleId, String roleName, String serverCode, String roleLevel) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverCode = serverCode;
        this.roleLevel = roleLevel;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getCustomizedKey() {
        return customizedKey;
    }

    public String getCustomizedValue() {
        return customizedValue;
    }

    public OnCommentViewListener getOnCommentViewListener() {
        return onCommentViewListener;
    }

    public void setOnCommentViewListener(OnCommentViewListener onCommentViewListener) {
        this.onCommentViewListener = onCommentViewListener;
    }

    /**
     * Key and value are always set together, so one cannot change without the other. Calling this
     * again overwrites both.
     */
    public void setCustomizeds(String customizedKey, String customizedValue) {
        this.customizedKey = customizedKey;
        this.customizedValue = customizedValue;
    }

}
