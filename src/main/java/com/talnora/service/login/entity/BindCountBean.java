/*
 * Serializable holder for two binding counts, one for email and one for phone; both are ints that
 * stay zero until their setters run.
 */
package com.talnora.service.login.entity;

import java.io.Serializable;

public class BindCountBean implements Serializable {
    private int emailCount;
    private int phoneCount;

    public int getEmailCount() {
        return emailCount;
    }

    public int getPhoneCount() {
        return phoneCount;
    }

    public void setEmailCount(int emailCount) {
        this.emailCount = emailCount;
    }

    public void setPhoneCount(int phoneCount) {
        this.phoneCount = phoneCount;
    }
}
