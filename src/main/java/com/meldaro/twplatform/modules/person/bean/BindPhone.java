/*
 * Maps the bind-phone response: a status code and message, plus a nested ResultBean that carries
 * the bound phone number. Callers reach the number through getResult().getPhone(), and must check
 * getResult() for null first.
 */
package com.meldaro.twplatform.modules.person.bean;

/**
 * v2/user_bindPhone.shtml 的返回：绑定后的手机号
 */
public class BindPhone {

    private String code;
    private String message;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Only code and message are printed; the nested result and its phone number are left out.
        return "BindPhone{code='" + code + "', message='" + message + "'}";
    }

    public static class ResultBean {
        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}
