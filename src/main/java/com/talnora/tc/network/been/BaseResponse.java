package com.talnora.tc.network.been;

/**
 * 只带 code 和 message 的返回
 */
public class BaseResponse {
    private String code;
    private String message;

    /**
     * The code is a string, not a number, so compare it as text.
     */
    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
