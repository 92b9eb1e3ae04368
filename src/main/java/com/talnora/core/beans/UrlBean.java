package com.talnora.core.beans;

/**
 * 动态域名中的储值域名
 */
public class UrlBean {

    private String efunPayPreferredUrl;
    private String efunPaySpareUrl;

    public String getEfunPayPreferredUrl() {
        return efunPayPreferredUrl;
    }

    public String getEfunPaySpareUrl() {
        return efunPaySpareUrl;
    }
}
