package com.talnora.interfaces.feature.share.util;

import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

/**
 * 构建 Kakao 分享参数
 */
public class EfunKakaoShare {

    /**
     * EfunShareKakao sends only the template id, caption and content to Kakao, so the link is kept
     * as the caption.
     *
     * @param content    分享的文字
     * @param linkUrl    分享的链接
     * @param templateId Kakao 模板ID，不可为空
     */
    public static EfunShareEntity getKakaoShareEntity(String content, String linkUrl, String templateId,
                                                      EfunShareCallback efunShareCallback) {
        // linkUrl fills both the link and the caption slot. templateId is not checked here, so an
        // empty id passes through unchanged.
        return new EfunShareEntity(EfunShareType.EFUN_SHARE_KAKAO, linkUrl, linkUrl, content, null, null,
                null, false, null, null, templateId, efunShareCallback);
    }
}
