/*
 * Holds a user id, sign and timestamp that are set once in the constructor and then only read
 * through the getters, with no setters to change them.
 */
package com.talnora.tc.modules.vip;

public class VipEvent {
    private String mUserId;
    private String mSign;
    private String mTimeStamp;

    public VipEvent(String userId, String sign, String timeStamp) {
        mUserId = userId;
        mSign = sign;
        mTimeStamp = timeStamp;
    }

    public String getUserId(){
        return mUserId;
    }

    public String getSign() {
        return mSign;
    }

    public String getTimeStamp() {
        return mTimeStamp;
    }
}
