package com.kakao.kakaolink.v2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Kakao SDK's KakaoLink service (no Kakao SDK is linked in this build). A custom
 * template is sent as a kakaolink:// intent to KakaoTalk: an empty template id, or no KakaoTalk
 * activity to take the intent, is a failure; a started intent is a success.
 */
public class KakaoLinkService {

    public static final String KAKAO_TALK_PACKAGE = "com.kakao.talk";

    private static KakaoLinkService instance;

    private KakaoLinkService() {
    }

    public static synchronized KakaoLinkService getInstance() {
        if (instance == null) {
            instance = new KakaoLinkService();
        }
        return instance;
    }

    public void sendCustom(Context context, String templateId, Map<String, String> templateArgs,
                           ResponseCallback<KakaoLinkResponse> callback) {
        if (TextUtils.isEmpty(templateId)) {
            callback.onFailure(new ErrorResult(-400, "template id is empty"));
            return;
        }
        Uri.Builder uri = Uri.parse("kakaolink://send").buildUpon().appendQueryParameter("template_id", templateId);
        Map<String, String> args = templateArgs == null ? new HashMap<String, String>() : new HashMap<>(templateArgs);
        for (Map.Entry<String, String> arg : args.entrySet()) {
            uri.appendQueryParameter("template_args[" + arg.getKey() + "]", arg.getValue() == null ? "" : arg.getValue());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        intent.setPackage(KAKAO_TALK_PACKAGE);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            callback.onFailure(new ErrorResult(-777, "KakaoTalk is not installed"));
            return;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            callback.onFailure(new ErrorResult(-777, "KakaoTalk can not take the link"));
            return;
        }
        callback.onSuccess(new KakaoLinkResponse(templateId, args));
    }
}
