/*
 * Serializable carrier of the values that the customer-service page is opened with: user id,
 * server code, role id and name, VIP level, game code, language and the page's base URL.
 * LoginFragment fills it before any game role exists, so from that page the server, role and VIP
 * fields arrive as empty strings. Every field is a String with a plain getter and setter and no
 * checks.
 */
package com.talnora.tc.bean;

import java.io.Serializable;

/**
 * 进入客服页面需要的数据
 */
public class EfunCustomerServiceBean implements Serializable {
    private String efunUserId;
    private String efunServerCode;
    private String efunRoleId;
    private String efunRoleName;
    /**
     * The VIP level is kept as a String like every other field, not as a number.
     */
    private String efunViplvl;
    private String efunGameCode;
    private String efunLanguage;
    /**
     * Base address of the customer-service page. LoginFragment takes it from
     * DataHelper.getCustomServiceInfo(...).getUrl().
     */
    private String efunCustomerServicePreUrl;

    public String getEfunUserId() {
        return efunUserId;
    }

    public void setEfunUserId(String efunUserId) {
        this.efunUserId = efunUserId;
    }

    public String getEfunServerCode() {
        return efunServerCode;
    }

    public void setEfunServerCode(String efunServerCode) {
        this.efunServerCode = efunServerCode;
    }

    public String getEfunRoleId() {
        return efunRoleId;
    }

    public void setEfunRoleId(String efunRoleId) {
        this.efunRoleId = efunRoleId;
    }

    public String getEfunRoleName() {
        return efunRoleName;
    }

    public void setEfunRoleName(String efunRoleName) {
        this.efunRoleName = efunRoleName;
    }

    public String getEfunViplvl() {
        return efunViplvl;
    }

    public void setEfunViplvl(String efunViplvl) {
        this.efunViplvl = efunViplvl;
    }

    public String getEfunGameCode() {
        return efunGameCode;
    }

    public void setEfunGameCode(String efunGameCode) {
        this.efunGameCode = efunGameCode;
    }

    public String getEfunLanguage() {
        return efunLanguage;
    }

    public void setEfunLanguage(String efunLanguage) {
        this.efunLanguage = efunLanguage;
    }

    public String getEfunCustomerServicePreUrl() {
        return efunCustomerServicePreUrl;
    }

    public void setEfunCustomerServicePreUrl(String efunCustomerServicePreUrl) {
        this.efunCustomerServicePreUrl = efunCustomerServicePreUrl;
    }

    /**
     * Prints every field by name, so the whole bean can be logged in one line. An unset field
     * appears as the text "null" through string concatenation.
     */
    @Override
    public String toString() {
        return "EfunCustomerServiceBean{efunUserId=" + efunUserId + ", efunServerCode=" + efunServerCode
                + ", efunRoleId=" + efunRoleId + ", efunRoleName=" + efunRoleName + ", efunViplvl=" + efunViplvl
                + ", efunGameCode=" + efunGameCode + ", efunLanguage=" + efunLanguage
                + ", efunCustomerServicePreUrl=" + efunCustomerServicePreUrl + "}";
    }
}
