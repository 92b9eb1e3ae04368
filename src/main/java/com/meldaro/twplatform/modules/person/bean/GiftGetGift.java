/*
 * Maps the reward response returned after a check-in or a binding. Callers use isSerial to pick
 * which payload applies: the serial string, or one of the gold, experience or point amounts.
 */
package com.meldaro.twplatform.modules.person.bean;

/**
 * v2/gift_getGift.shtml 的返回：签到/绑定奖励
 */
public class GiftGetGift {

    private String code;
    private String message;
    /** "1" 序列号，"0" 金币或经验，"2" 平台点数 */
    private String isSerial;
    private String serial;
    /**
     * These amounts are primitive ints, so a missing field reads as 0 and can't be told apart from
     * a real reward of 0.
     */
    private int addGold;
    private int addExp;
    private int addPoint;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getIsSerial() {
        return isSerial;
    }

    public String getSerial() {
        return serial;
    }

    public int getAddGold() {
        return addGold;
    }

    public int getAddExp() {
        return addExp;
    }

    public int getAddPoint() {
        return addPoint;
    }

    @Override
    public String toString() {
        return "GiftGetGift{code='" + code + "', message='" + message + "', isSerial='" + isSerial + "'}";
    }
}
