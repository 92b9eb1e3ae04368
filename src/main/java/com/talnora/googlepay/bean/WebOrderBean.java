/*
 * Mutable holder of nine string fields for one web order, each with a getter and setter that store
 * values unchanged. All fields start null except levelType, which starts as "0", so an order whose
 * type is never set reads as the first type.
 */
package com.talnora.googlepay.bean;

/**
 * 网页储值订单信息；levelType "0" 为Google网页储值，"1" 为第三方储值
 */
public class WebOrderBean {

    private String userId;
    private String creditId;
    private String roleId;
    private String serverCode;
    private String efunLevel;
    private String efunRole;
    private String remark;
    private String cardData;
    /**
     * Assigned at construction; setLevelType replaces it, and setting null leaves it null rather
     * than restoring "0".
     */
    private String levelType = "0";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreditId() {
        return creditId;
    }

    public void setCreditId(String creditId) {
        this.creditId = creditId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getEfunLevel() {
        return efunLevel;
    }

    public void setEfunLevel(String efunLevel) {
        this.efunLevel = efunLevel;
    }

    public String getEfunRole() {
        return efunRole;
    }

    public void setEfunRole(String efunRole) {
        this.efunRole = efunRole;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCardData() {
        return cardData;
    }

    public void setCardData(String cardData) {
        this.cardData = cardData;
    }

    public String getLevelType() {
        return levelType;
    }

    /**
     * Any string is stored; nothing here limits the value to "0" or "1".
     */
    public void setLevelType(String levelType) {
        this.levelType = levelType;
    }
}
