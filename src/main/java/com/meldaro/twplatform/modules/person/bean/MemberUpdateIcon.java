/*
 * Maps the avatar update response; only message has a getter, and code shows only in toString.
 */
package com.meldaro.twplatform.modules.person.bean;

/**
 * v2/member_updateIcon.shtml 的返回
 */
public class MemberUpdateIcon {

    private String code;
    private String message;

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "MemberUpdateIcon{code='" + code + "', message='" + message + "'}";
    }
}
