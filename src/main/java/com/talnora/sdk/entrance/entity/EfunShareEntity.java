/*
 * Describes one share request: target type, link, text fields, picture sources, an optional bitmap
 * array, a WeChat target, a template ID and a result callback. Every field is assigned once in the
 * constructor and the class has no setters, but the bitmap array is held by reference and can
 * still be changed through it. Which fields matter depends on the share type, and this class
 * stores them all without checking combinations.
 */
package com.talnora.sdk.entrance.entity;

import android.graphics.Bitmap;

import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.constant.EfunShareType;

/**
 * 分享参数，由 EfunFacebookShare / EfunTwitterShare / EfunKakaoShare 等工具类构建
 */
public class EfunShareEntity {
    private EfunShareType shareType;
    private String shareLinkUrl;
    private String shareCaption;
    private String shareContent;
    private String shareDescription;
    private String sharePictureUrl;
    private String shareLocalPictureUrl;
    private boolean shareWithLocalPicture;
    /**
     * The caller's array itself is kept, so its bitmaps are shared with whoever built the entity
     * rather than duplicated.
     */
    private Bitmap[] localPictureBitmaps;
    private WechatShareType wechatShareType;
    private String templateId;
    private EfunShareCallback efunShareCallback;

    /**
     * Twelve positional parameters, including several adjacent strings, are stored without null
     * checks. A null bitmap array is allowed, and toString handles it.
     */
    public EfunShareEntity(EfunShareType shareType, String shareLinkUrl, String shareCaption, String shareContent,
                           String shareDescription, String sharePictureUrl, String shareLocalPictureUrl,
                           boolean shareWithLocalPicture, Bitmap[] localPictureBitmaps, WechatShareType wechatShareType,
                           String templateId, EfunShareCallback efunShareCallback) {
        this.shareType = shareType;
        this.shareLinkUrl = shareLinkUrl;
        this.shareCaption = shareCaption;
        this.shareContent = shareContent;
        this.shareDescription = shareDescription;
        this.sharePictureUrl = sharePictureUrl;
        this.shareLocalPictureUrl = shareLocalPictureUrl;
        this.shareWithLocalPicture = shareWithLocalPicture;
        this.localPictureBitmaps = localPictureBitmaps;
        this.wechatShareType = wechatShareType;
        this.templateId = templateId;
        this.efunShareCallback = efunShareCallback;
    }

    public EfunShareType getShareType() {
        return shareType;
    }

    public String getShareLinkUrl() {
        return shareLinkUrl;
    }

    public String getShareCaption() {
        return shareCaption;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareDescription() {
        return shareDescription;
    }


    public String getShareLocalPictureUrl() {
        return shareLocalPictureUrl;
    }


    public Bitmap[] getLocalPictureBitmaps() {
        return localPictureBitmaps;
    }

    public WechatShareType getWechatShareType() {
        return wechatShareType;
    }

    public String getTemplateId() {
        return templateId;
    }

    public EfunShareCallback getEfunShareCallback() {
        return efunShareCallback;
    }

    /**
     * Bitmaps are summarized by count only: a null array prints 0 and an array of three prints 3,
     * which keeps pixel objects out of the text. The callback is not printed.
     */
    @Override
    public String toString() {
        return "EfunShareEntity{" +
                "shareType=" + shareType +
                ", shareLinkUrl=" + shareLinkUrl +
                ", shareCaption=" + shareCaption +
                ", shareContent=" + shareContent +
                ", shareDescription=" + shareDescription +
                ", sharePictureUrl=" + sharePictureUrl +
                ", shareLocalPictureUrl=" + shareLocalPictureUrl +
                ", shareWithLocalPicture=" + shareWithLocalPicture +
                ", localPictureBitmaps=" + (localPictureBitmaps == null ? 0 : localPictureBitmaps.length) +
                ", wechatShareType=" + wechatShareType +
                ", templateId=" + templateId +
                "}";
    }

    /** 微信分享目标 */
    public enum WechatShareType {
        /**
         * The constant order fixes ordinals 0, 1 and 2, so reordering changes any mapping based on
         * ordinal values.
         */
        WxFriend,
        WxFriendCircle,
        WxFavorite
    }
}
