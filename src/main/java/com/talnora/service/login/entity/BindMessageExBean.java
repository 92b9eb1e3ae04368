/*
 * Extends BindMessageBean with three more string fields: id card, register ip and user id. It
 * inherits that class's serializability and all of its fields.
 */
package com.talnora.service.login.entity;

public class BindMessageExBean extends BindMessageBean {

    /**
     * 身份证号码
     */
    private String idCard;
    /**
     * 注册ip
     */
    private String registerIp;
    /**
     * 用户id
     */
    private String userId;

    public String getIdCard() {
        return this.idCard;
    }

    public String getRegisterIp() {
        return this.registerIp;
    }

    /**
     * userId is a String here, set and read with no format check.
     */
    public String getUserId() {
        return this.userId;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setRegisterIp(String registerIp) {
        this.registerIp = registerIp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
