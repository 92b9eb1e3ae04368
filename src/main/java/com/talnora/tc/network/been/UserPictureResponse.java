/*
 * Adds an icon string to the shared code and message fields.
 */
package com.talnora.tc.network.been;

/**
 * assist_loadUserExpandMsg.shtml 的返回
 */
public class UserPictureResponse extends BaseResponse {
    private String icon;

    public String getIcon() {
        return icon;
    }
}
