/*
 * Builds the entity that EfunShareTwitter consumes for a Twitter share.
 */
package com.talnora.interfaces.feature.share.util;

import android.text.TextUtils;

import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

/**
 * 构建 Twitter 分享参数
 */
public class EfunTwitterShare {

    /**
     * @param linkUrl           分享的链接
     * @param localPicturePath  本地图片路径，可为空
     * @param description       分享的文字
     */
    public static EfunShareEntity getTwitterShareEntity(String linkUrl, String localPicturePath, String description,
                                                        EfunShareCallback efunShareCallback) {
        // The boolean argument follows the path: true for "/sdcard/a.png", false for null or "".
        // The path is stored unchecked; EfunShareTwitter checks that the file exists when it
        // shares.
        return new EfunShareEntity(EfunShareType.EFUN_SHARE_TWITTER, linkUrl, null, null, description, null,
                localPicturePath, !TextUtils.isEmpty(localPicturePath), null, null, null, efunShareCallback);
    }
}
