/*
 * Serializable set of account binding details: email, phone, user name, registration time, one
 * third-party platform, a list of bound platforms and a bind flag. Each field is set and read
 * through plain accessors with no checks, and the strings and the list are null until set.
 */
package com.talnora.service.login.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 绑定信息结构类
 */
public class BindMessageBean implements Serializable {

    /**
     * 绑定邮箱
     */
    private String email;
    /**
     * 注册时间
     */
    private long registerTime;
    /**
     * 绑定手机号码
     */
    private String telephone;
    /**
     * 第三方平台
     */
    private String thirdPlatform;
    /**
     * 用户名
     */
    private String userName;
    /**
     * 绑定的第三方平台
     */
    private ArrayList<String> userThirdPlatforms;
    /**
     * 是否已绑定Efun账号
     */
    private boolean isBindEfun;

    public String getEmail() {
        return email;
    }

    /**
     * The long is stored and returned as given, with no conversion.
     */
    public long getRegisterTime() {
        return registerTime;
    }

    public String getTelephone() {
        return telephone;
    }

    /**
     * thirdPlatform is a single string, separate from the userThirdPlatforms list, and nothing
     * here keeps the two consistent.
     */
    public String getThirdPlatform() {
        return thirdPlatform;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this bean's data.
     * setUserThirdPlatforms likewise keeps the caller's own list rather than a copy.
     */
    public ArrayList<String> getUserThirdPlatforms() {
        return userThirdPlatforms;
    }

    public boolean isBindEfun() {
        return isBindEfun;
    }

    public void setBindEfun(boolean bindEfun) {
        isBindEfun = bindEfun;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setThirdPlatform(String thirdPlatform) {
        this.thirdPlatform = thirdPlatform;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserThirdPlatforms(ArrayList<String> userThirdPlatforms) {
        this.userThirdPlatforms = userThirdPlatforms;
    }
}
