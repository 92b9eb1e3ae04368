/*
 * Builds the Facebook share entities that EfunShareFacebook consumes: one for a link share and one
 * for a local-photo share.
 */
package com.talnora.interfaces.feature.share.util;

import android.graphics.Bitmap;

import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

/**
 * 构建 Facebook 分享参数
 */
public class EfunFacebookShare {

    /**
     * Facebook 链接分享
     *
     * @param linkUrl     分享的链接
     * @param caption     标题
     * @param description 描述
     * @param pictureUrl  网络图片地址
     */
    public static EfunShareEntity getFBOnlineShareEntity(String linkUrl, String caption, String description, String pictureUrl,
                                                         EfunShareCallback efunShareCallback) {
        // No bitmap array is passed here, unlike getFBLocalPicShareEntity, and the boolean
        // argument is false.
        return new EfunShareEntity(EfunShareType.EFUN_SHARE_FACEBOOK, linkUrl, caption, null, description, pictureUrl,
                null, false, null, null, null, efunShareCallback);
    }

    /**
     * Facebook 本地图片分享
     */
    public static EfunShareEntity getFBLocalPicShareEntity(Bitmap[] bitmaps, EfunShareCallback efunShareCallback) {
        // Only the type, the bitmaps, the boolean (set to true) and the callback are filled; every
        // text field is null.
        return new EfunShareEntity(EfunShareType.EFUN_SHARE_FACEBOOK, null, null, null, null, null,
                null, true, bitmaps, null, null, efunShareCallback);
    }
}
