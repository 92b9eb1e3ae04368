/*
 * Carries one third-party user's profile between Android components through Parcelable. The
 * setters fill the fields, writeToParcel flattens them into a Parcel as five strings followed by
 * two ints, and CREATOR rebuilds an instance through the protected Parcel constructor. The icon
 * size is kept as two separate ints rather than one value.
 */
package com.talnora.sdk.entrance.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 第三方平台用户信息（授权信息、好友列表项）
 */
public class EfunSocialUserInfo implements Parcelable {
    private String loginType;
    private String displayUserName;
    private String thirdId;
    private String gender;
    private String iconUrl;
    private int iconHeight;
    private int iconWidth;

    public EfunSocialUserInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: five strings, then height, then width. If a
     * field is added or moved on one side only, every later value lands in the wrong field.
     */
    protected EfunSocialUserInfo(Parcel in) {
        loginType = in.readString();
        displayUserName = in.readString();
        thirdId = in.readString();
        gender = in.readString();
        iconUrl = in.readString();
        iconHeight = in.readInt();
        iconWidth = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to recreate instances from a Parcel and to
     * allocate typed arrays of them.
     */
    public static final Creator<EfunSocialUserInfo> CREATOR = new Creator<EfunSocialUserInfo>() {
        @Override
        public EfunSocialUserInfo createFromParcel(Parcel in) {
            return new EfunSocialUserInfo(in);
        }

        @Override
        public EfunSocialUserInfo[] newArray(int size) {
            return new EfunSocialUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and readString gives null back, so unset string fields
        // survive the round trip as null; unset ints come back as 0.
        dest.writeString(loginType);
        dest.writeString(displayUserName);
        dest.writeString(thirdId);
        dest.writeString(gender);
        dest.writeString(iconUrl);
        dest.writeInt(iconHeight);
        dest.writeInt(iconWidth);
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }


    public void setDisplayUserName(String displayUserName) {
        this.displayUserName = displayUserName;
    }


    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }


    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }
}
