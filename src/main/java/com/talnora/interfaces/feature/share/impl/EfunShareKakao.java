/*
 * Shares a Kakao template through EfunKakaoProxy when the KakaoTalk app is installed, and turns
 * the proxy's outcome into calls on the entity's share callback. When the app is missing, the
 * failure callback fires at once, with a Korean text under the key "message".
 */
package com.talnora.interfaces.feature.share.impl;

import android.app.Activity;
import android.os.Bundle;

import com.talnora.core.tools.ApkUtil;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.share.IEfunShare;
import com.talnora.kakao.EfunKakaoProxy;
import com.talnora.kakao.EfunKakaoShareCallback;
import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

public class EfunShareKakao extends EfunBaseProduct implements IEfunShare{
    @Override
    public void share(Activity act,final EfunShareEntity entity) {
        // shouldShareWithType ignores the type passed here; only whether the app is installed
        // decides the branch.
        if(shouldShareWithType(act,EfunShareType.EFUN_SHARE_KAKAO)){
            EfunKakaoProxy.share(act, entity.getTemplateId(), entity.getShareCaption(), entity.getShareContent(), new EfunKakaoShareCallback() {
                @Override
                public void onSuccess() {
                    if(entity.getEfunShareCallback()!=null){
                        // Success passes an empty Bundle rather than null.
                        entity.getEfunShareCallback().onShareSuccess(new Bundle());
                    }
                }

                @Override
                public void onFailed(String message) {
                    if(entity.getEfunShareCallback()!=null){
                        Bundle bundle = new Bundle();
                        // The proxy's failure text goes under "message", the same key the
                        // not-installed branch uses.
                        bundle.putString("message",message);
                        entity.getEfunShareCallback().onShareFail(bundle);
                    }
                }
            });
        }else{
            if(entity.getEfunShareCallback()!=null){
                Bundle bundle = new Bundle();
                bundle.putString("message","Kakao Talk 앱 설치하여 주시길 바랍니다.");
                entity.getEfunShareCallback().onShareFail(bundle);
            }
        }
    }

    @Override
    public boolean shouldShareWithType(Activity act, EfunShareType shareType) {
        // True only when the package com.kakao.talk is installed.
        return ApkUtil.isInstallApp(act, "com.kakao.talk");
    }
}
