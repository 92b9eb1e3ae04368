/*
 * Maps the response for claiming a gift serial: the status code and message, plus the serial that
 * was handed out.
 */
package com.meldaro.twplatform.modules.person.bean;

/**
 * v2/gift_getGiftSerial.shtml 的返回：领取到的序列号
 */
public class GiftSerial {

    private String code;
    private String message;
    private String serial;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getSerial() {
        return serial;
    }

    @Override
    public String toString() {
        // The serial itself is kept out of the printed form; only code and message appear.
        return "GiftSerial{code='" + code + "', message='" + message + "'}";
    }
}
