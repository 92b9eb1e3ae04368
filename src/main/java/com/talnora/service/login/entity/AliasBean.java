/*
 * Serializable holder for one alias code string, with a plain getter and setter and no checks.
 */
package com.talnora.service.login.entity;

import java.io.Serializable;

public class AliasBean implements Serializable {

    /**
     * 别名code
     */
    private String aliasCode;

    public String getAliasCode() {
        return aliasCode;
    }

    public void setAliasCode(String aliasCode) {
        this.aliasCode = aliasCode;
    }
}
