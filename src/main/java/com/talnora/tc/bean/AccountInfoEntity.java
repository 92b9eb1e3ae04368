/*
 * Plain holder for one saved account: its name, its password and a remember-password flag, filled
 * either by the three-argument constructor or by the setters. LoginFragment.fillAccount puts the
 * password into the form only when the flag is true, and otherwise empties the password field.
 */
package com.talnora.tc.bean;

/**
 * 本地保存的最近登录帐号
 */
public class AccountInfoEntity {
    private String account;
    private String password;
    private boolean rememberPwd;

    public AccountInfoEntity() {
    }

    public AccountInfoEntity(String account, String password, boolean rememberPwd) {
        this.account = account;
        this.password = password;
        this.rememberPwd = rememberPwd;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isRememberPwd() {
        return rememberPwd;
    }

    public void setRememberPwd(boolean rememberPwd) {
        this.rememberPwd = rememberPwd;
    }
}
