/*
 * Holds one area code entry as display text, dial value and a pattern string; the fields have
 * getters only, and toString prints all three.
 */
package com.meldaro.twplatform.manager.bean;

/**
 * 国家地区码：显示文字、区号值、手机号正则
 */
public class AreaCode {

    private String text;
    private String value;
    private String pattern;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public String getPattern() {
        return pattern;
    }

    @Override
    public String toString() {
        return "AreaCode{text='" + text + "', value='" + value + "', pattern='" + pattern + "'}";
    }
}
