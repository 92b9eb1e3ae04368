/*
 * Builds the comment page URL from a string resource and the entity's role data, then shows it in
 * a web popup at width and height ratios of 0.9. The close listener on the entity is optional.
 */
package com.talnora.interfaces.feature.appcomment;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.sdk.entrance.entity.EfunAppCommentEntity;
import com.talnora.web.ads.inter.EfunAdsWeb;

/**
 * 评论页面：以网页弹窗显示，地址来自字符串资源 efunCommentUrl，带上角色资料和自定义参数；
 * 弹窗关闭时只回调一次 OnCommentViewListener.onClose()。
 */
public class EfunAppComment {

    private static final String TAG = "EfunAppComment";

    public EfunAppComment() {
    }

    public void showCommentView(Activity activity, final EfunAppCommentEntity entity) {
        // buildUpon keeps any query already in the resource URL, and each role field is appended
        // after it with its value encoded by appendQueryParameter.
        Uri.Builder builder = Uri.parse(EfunResourceUtil.findStringByName(activity, "efunCommentUrl")).buildUpon()
                .appendQueryParameter("roleId", entity.getRoleId())
                .appendQueryParameter("roleName", entity.getRoleName())
                .appendQueryParameter("serverCode", entity.getServerCode())
                .appendQueryParameter("roleLevel", entity.getRoleLevel());
        // The custom pair is added only when its key is non-empty. For example, key "src" with
        // value "menu" adds src=menu after the four role parameters.
        if (!TextUtils.isEmpty(entity.getCustomizedKey())) {
            builder.appendQueryParameter(entity.getCustomizedKey(), entity.getCustomizedValue());
        }
        String url = builder.build().toString();
        EfunLogUtil.logI(TAG, "打开的url = " + url);
        new EfunAdsWeb(activity, url, 0.9f, 0.9f, new EfunAdsWeb.CloseCallBack() {
            @Override
            public void webViewClosed() {
                if (entity.getOnCommentViewListener() != null) {
                    entity.getOnCommentViewListener().onClose();
                }
            }
        }).show();
    }
}
