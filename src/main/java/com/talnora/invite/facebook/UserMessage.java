/*
 * Holds one Facebook user built from a Graph profile response: login type, id, name, gender and an
 * optional picture URI. The constructor sets every field and nothing changes them afterwards.
 */
package com.talnora.invite.facebook;

import android.net.Uri;

/**
 * Facebook 用户资料
 */
public class UserMessage {

    private String loginType;
    private String FBuid;
    private String FBUserName;
    private String gender;
    /**
     * Null when the profile was requested without a picture.
     */
    private Uri FBiconUri;

    public UserMessage(String loginType, String FBuid, String FBUserName, String gender, Uri FBiconUri) {
        this.loginType = loginType;
        this.FBuid = FBuid;
        this.FBUserName = FBUserName;
        this.gender = gender;
        this.FBiconUri = FBiconUri;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getFBuid() {
        return FBuid;
    }

    public String getFBUserName() {
        return FBUserName;
    }

    public String getGender() {
        return gender;
    }

    public Uri getFBiconUri() {
        return FBiconUri;
    }

    @Override
    public String toString() {
        return "UserMessage{loginType=" + loginType + ", FBuid=" + FBuid + ", FBUserName=" + FBUserName
                + ", gender=" + gender + ", FBiconUri=" + FBiconUri + "}";
    }
}
