/*
 * Customer service contact data: a page URL, an email address and an email subject, each a plain
 * string with a getter and setter, and all null until assigned.
 */
package com.talnora.tc.network.been;

/**
 * 统一开关 service，客服信息
 */
public class ServiceSwitchEntity {
    private String url;
    private String email;
    private String emailSubject;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmailSubject() {
        return emailSubject;
    }

    public void setEmailSubject(String emailSubject) {
        this.emailSubject = emailSubject;
    }
}
