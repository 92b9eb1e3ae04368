/*
 * Plain Serializable holder of seven String fields, each with a getter and a setter. Nothing is
 * validated or derived, so any field never set stays null. OnLoginCallback.onSuccess delivers an
 * instance of this class.
 */
package com.talnora.service.login.entity;

import java.io.Serializable;

/**
 * 登录成功后交给游戏的结果
 */
public class LoginResultEntity implements Serializable {

    /**
     * Default Java serialization records fields by name, so renaming or retyping any field here
     * changes how stored instances are read back.
     */
    private String code;
    private String message;
    private String loginType;
    private String sessionToken;
    private String event;
    private String status;
    private String thirdPlateId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getThirdPlateId() {
        return thirdPlateId;
    }

    public void setThirdPlateId(String thirdPlateId) {
        this.thirdPlateId = thirdPlateId;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so a null field prints as 'null' and an empty one as
        // ''. The session token is included in the resulting text.
        return "LoginResultEntity{code='" + code + "', message='" + message + "', loginType='" + loginType
                + "', sessionToken='" + sessionToken + "', event='" + event + "', status='" + status
                + "', thirdPlateId='" + thirdPlateId + "'}";
    }
}
