package com.kakao.kakaolink.v2;

import java.util.Map;

/**
 * Stand-in for the Kakao SDK's KakaoLink response (no Kakao SDK is linked in this build): the
 * template and arguments that were sent.
 */
public class KakaoLinkResponse {

    private final String templateId;
    private final Map<String, String> templateArgs;

    public KakaoLinkResponse(String templateId, Map<String, String> templateArgs) {
        this.templateId = templateId;
        this.templateArgs = templateArgs;
    }

    public String getTemplateId() {
        return templateId;
    }

}
