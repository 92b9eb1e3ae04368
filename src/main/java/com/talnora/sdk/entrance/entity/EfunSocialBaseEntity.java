/*
 * Value type for social features, holding an image reference and size, the player's account,
 * server, language and role details, and sender and receiver names, scores and server codes. It is
 * serializable and every field is a plain String, so all set values survive serialization. One
 * constructor takes only the image URL and the other adds identity fields. Everything else is
 * filled through setters after construction, in any order and as often as needed, since the class
 * has no internal checks.
 */
package com.talnora.sdk.entrance.entity;

import java.io.Serializable;

/**
 * 社交（邀请等）实体基类
 */
public class EfunSocialBaseEntity implements Serializable {
    /**
     * Declared explicitly so that compatible field changes keep the serialized form readable.
     */
    private static final long serialVersionUID = 1L;
    private String imageUrl;
    private String userId;
    /**
     * Image size is text, so a height of 640 is stored as "640" and any numeric parsing happens
     * elsewhere.
     */
    private String imageHeight;
    private String imageWidth;
    private String serverCode;
    private String serverName;
    private String language;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String senderName;
    /**
     * Scores are text too, so "100" and "0100" are different values and no ordering is applied
     * here.
     */
    private String senderScore;
    private String senderServerCode;
    private String receiverName;
    private String receiverScore;
    private String receiverServerCode;

    /**
     * Only imageUrl is set; all other fields start null until their setters run.
     */
    public EfunSocialBaseEntity(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * serverName, roleName, roleLevel, the image size and the sender and receiver fields are not
     * covered here and start null.
     */
    public EfunSocialBaseEntity(String imageUrl, String userId, String serverCode, String language, String roleId) {
        this.imageUrl = imageUrl;
        this.userId = userId;
        this.serverCode = serverCode;
        this.language = language;
        this.roleId = roleId;
    }


    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }


    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }


    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }


    public void setSenderScore(String senderScore) {
        this.senderScore = senderScore;
    }


    public void setSenderServerCode(String senderServerCode) {
        this.senderServerCode = senderServerCode;
    }


    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }


    public void setReceiverScore(String receiverScore) {
        this.receiverScore = receiverScore;
    }


    public void setReceiverServerCode(String receiverServerCode) {
        this.receiverServerCode = receiverServerCode;
    }

    /**
     * Prints all sixteen fields in declaration order, with unset ones shown as null; after the
     * one-argument constructor, only imageUrl has a value.
     */
    @Override
    public String toString() {
        return "EfunSocialBaseEntity{" +
                "imageUrl=" + imageUrl + ", " +
                "userId=" + userId + ", " +
                "imageHeight=" + imageHeight + ", " +
                "imageWidth=" + imageWidth + ", " +
                "serverCode=" + serverCode + ", " +
                "serverName=" + serverName + ", " +
                "language=" + language + ", " +
                "roleId=" + roleId + ", " +
                "roleName=" + roleName + ", " +
                "roleLevel=" + roleLevel + ", " +
                "senderName=" + senderName + ", " +
                "senderScore=" + senderScore + ", " +
                "senderServerCode=" + senderServerCode + ", " +
                "receiverName=" + receiverName + ", " +
                "receiverScore=" + receiverScore + ", " +
                "receiverServerCode=" + receiverServerCode +
                "}";
    }
}
