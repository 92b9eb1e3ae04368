/*
 * Describes which SDK web page to open and with what context. The private constructor fixes the
 * page type, the callback and a screen ratio, and four static factories fill in the user, role or
 * server fields that each page type uses. Any field a factory does not set stays null. Only the
 * customized key and value have setters for changes after creation.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunWebviewCallback;

/**
 * 打开 SDK 网页的参数，请使用对应类型的静态方法获取
 */
public class EfunWebPageEntity {
    /** 公告、广告墙弹窗默认占屏幕的宽高比例 */
    private static final float[] DEFAULT_SCREEN_RATIO = {0.9f, 0.9f};

    private EfunWebPageType webPageType;
    private String webUrl;
    private String userId;
    private String serverCode;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String customizedKey;
    private String customizedValue;
    private float[] screenRatio;
    private EfunWebviewCallback callback;

    /**
     * Each instance starts from its own copy of the default ratio {0.9f, 0.9f}. Changing one
     * entity's array therefore leaves the shared constant and all other entities untouched.
     */
    private EfunWebPageEntity(EfunWebPageType webPageType, EfunWebviewCallback callback) {
        this.webPageType = webPageType;
        this.callback = callback;
        this.screenRatio = DEFAULT_SCREEN_RATIO.clone();
    }

    /** 广告墙 */
    public static EfunWebPageEntity getAdsWallEntity(EfunWebviewCallback callback) {
        // Sets only the page type and callback; every user, role and server field stays null.
        return new EfunWebPageEntity(EfunWebPageType.ADWALL, callback);
    }

    /** 系统公告 */
    public static EfunWebPageEntity getAnnounceEntity(EfunWebviewCallback callback) {
        return new EfunWebPageEntity(EfunWebPageType.ANNOUNCE, callback);
    }

    /** 评论弹窗 */
    public static EfunWebPageEntity getAppCommentEntity(String roleId, String roleName, String serverCode, String roleLevel,
                                                        EfunWebviewCallback callback) {
        // Fills the role and server fields but leaves userId null.
        EfunWebPageEntity entity = new EfunWebPageEntity(EfunWebPageType.WEB_COMMENT, callback);
        entity.roleId = roleId;
        entity.roleName = roleName;
        entity.serverCode = serverCode;
        entity.roleLevel = roleLevel;
        return entity;
    }

    /** 指定类型的网页 */
    public static EfunWebPageEntity getWebPageEntityWithType(EfunWebPageType webPageType, String userId, String serverCode,
                                                             String roleId, EfunWebviewCallback callback) {
        // Accepts any page type. Here roleName and roleLevel stay null, unlike in the comment
        // factory.
        EfunWebPageEntity entity = new EfunWebPageEntity(webPageType, callback);
        entity.userId = userId;
        entity.serverCode = serverCode;
        entity.roleId = roleId;
        return entity;
    }

    public EfunWebPageType getWebPageType() {
        return webPageType;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getServerCode() {
        return serverCode;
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

    public String getCustomizedKey() {
        return customizedKey;
    }

    public void setCustomizedKey(String customizedKey) {
        this.customizedKey = customizedKey;
    }

    public String getCustomizedValue() {
        return customizedValue;
    }

    public void setCustomizedValue(String customizedValue) {
        this.customizedValue = customizedValue;
    }

    /**
     * Returns the entity's own array, not a copy. Writing to index 0 or 1 changes the ratio this
     * entity reports afterwards.
     */
    public float[] getScreenRatio() {
        return screenRatio;
    }

    public EfunWebviewCallback getCallback() {
        return callback;
    }

    /**
     * ADWALL, ANNOUNCE and WEB_COMMENT each have a dedicated factory. DEFAULT, POP_WINDOW,
     * ACTIVITIES and OFFICIAL_WEBSITE can be used only through getWebPageEntityWithType.
     */
    public enum EfunWebPageType {
        DEFAULT,
        WEB_COMMENT,
        ANNOUNCE,
        ADWALL,
        POP_WINDOW,
        ACTIVITIES,
        OFFICIAL_WEBSITE
    }
}
