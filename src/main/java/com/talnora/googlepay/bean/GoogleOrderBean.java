/*
 * Mutable holder of twelve string fields describing one order, with a getter and setter per field.
 * Every field starts null and each setter stores its argument unchanged, with no check, trimming
 * or conversion, so any required-field rules belong to the code that fills or reads the bean.
 */
package com.talnora.googlepay.bean;

/**
 * Google储值订单信息（用户、角色、商品），用于创建订单和补单
 */
public class GoogleOrderBean {

    /**
     * All values, including ids and the level, are strings; numbers must be formatted by the
     * caller before being set.
     */
    private String userId;
    private String gameCode;
    private String serverCode;
    private String roleId;
    private String creditId;
    private String efunRole;
    private String efunLevel;
    private String remark;
    private String productId;
    /**
     * payFrom and payType have no default, unlike levelType in WebOrderBean, so an unset one stays
     * null when read.
     */
    private String payFrom;
    private String activityCode;
    private String payType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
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

    public String getCreditId() {
        return creditId;
    }

    public void setCreditId(String creditId) {
        this.creditId = creditId;
    }

    public String getEfunRole() {
        return efunRole;
    }

    public void setEfunRole(String efunRole) {
        this.efunRole = efunRole;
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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPayFrom() {
        return payFrom;
    }

    public void setPayFrom(String payFrom) {
        this.payFrom = payFrom;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
