/*
 * Holds fourteen string fields that describe a game session and its role, and carries them through
 * an Android Parcel so they can travel as an Intent extra to PlatformActivity. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR lets
 * the framework rebuild instances from that stream.
 */
package com.meldaro.twplatform.entrance;

import android.os.Parcel;
import android.os.Parcelable;

public class PlatformEntity implements Parcelable {

    /**
     * Every field is a plain, possibly null string; readString and writeString carry a null
     * through the parcel unchanged.
     */
    private String gameCode;
    private String uid;
    private String sign;
    private String timestamp;
    private String loginType;
    private String language;
    private String serverCode;
    private String roleId;
    private String roleName;
    private String efunLevel;
    private String remark;
    private String payFrom;
    private String platformType;
    private String isNeedSetting;

    /**
     * Leaves every field null; callers fill the entity through the setters before handing it to
     * PlatformManager.startPlatform.
     */
    public PlatformEntity() {
        super();
    }

    /**
     * Reads the fields in the same fixed order writeToParcel uses. Adding, removing or reordering
     * a field on only one side shifts every later value; for example, swapping uid and sign here
     * would put the sign value into uid.
     */
    protected PlatformEntity(Parcel in) {
        gameCode = in.readString();
        uid = in.readString();
        sign = in.readString();
        timestamp = in.readString();
        loginType = in.readString();
        language = in.readString();
        serverCode = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        efunLevel = in.readString();
        remark = in.readString();
        payFrom = in.readString();
        platformType = in.readString();
        isNeedSetting = in.readString();
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getEfunLevel() {
        return efunLevel;
    }

    public void setEfunLevel(String efunLevel) {
        this.efunLevel = efunLevel;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPayFrom() {
        return payFrom;
    }

    public void setPayFrom(String payFrom) {
        this.payFrom = payFrom;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public String getIsNeedSetting() {
        return isNeedSetting;
    }

    public void setIsNeedSetting(String isNeedSetting) {
        this.isNeedSetting = isNeedSetting;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * Returns 0 because no field is a file descriptor, so no special contents flag is needed.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in declaration order and ignores flags. This order is the wire contract
     * with the Parcel constructor, so the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gameCode);
        dest.writeString(uid);
        dest.writeString(sign);
        dest.writeString(timestamp);
        dest.writeString(loginType);
        dest.writeString(language);
        dest.writeString(serverCode);
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeString(efunLevel);
        dest.writeString(remark);
        dest.writeString(payFrom);
        dest.writeString(platformType);
        dest.writeString(isNeedSetting);
    }

    /**
     * Required by the Parcelable contract: the framework calls createFromParcel to rebuild an
     * entity from a received extra, and newArray when it needs a typed array.
     */
    public static final Creator<PlatformEntity> CREATOR = new Creator<PlatformEntity>() {
        @Override
        public PlatformEntity createFromParcel(Parcel in) {
            return new PlatformEntity(in);
        }

        @Override
        public PlatformEntity[] newArray(int size) {
            return new PlatformEntity[size];
        }
    };
}
