/*
 * Serializable result that pairs a bind flag with a user name, through plain accessors with no
 * checks.
 */
package com.talnora.service.login.entity;

import java.io.Serializable;

public class CheckBindBean implements Serializable {

    /**
     * 是否已绑定
     */
    private boolean isBind;

    /**
     * Nothing ties userName to the bind flag, so it stays null until set, even when the flag is
     * true.
     */
    private String userName;

    public boolean isBind() {
        return isBind;
    }

    public String getUserName() {
        return userName;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
