/*
 * Read-only holder of Firebase invitation content: a title, a message and download text, the
 * inviter's user, server and role ids, a deep link URL, an official URL, iOS client and bundle
 * ids, and an image Uri.
 */
package com.talnora.google.invite;

import android.net.Uri;

/**
 * firebase邀请内容
 */
public class EfunFirebaseInviteBean {

    private String inviteTitle;
    private String inviteMessage;
    private String downloadText;
    private String userId;
    private String serverCode;
    private String roleId;
    private String deepLinkUrl;
    private String officialUrl;
    private String iosClientId;
    private String iosBundleId;
    /**
     * The one field that is not a String: an Android Uri pointing at the invitation image.
     */
    private Uri imageUri;

    public String getInviteTitle() {
        return inviteTitle;
    }

    public String getInviteMessage() {
        return inviteMessage;
    }

    public String getDownloadText() {
        return downloadText;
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

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public String getOfficialUrl() {
        return officialUrl;
    }

    public String getIosClientId() {
        return iosClientId;
    }

    public String getIosBundleId() {
        return iosBundleId;
    }

    public Uri getImageUri() {
        return imageUri;
    }
}
