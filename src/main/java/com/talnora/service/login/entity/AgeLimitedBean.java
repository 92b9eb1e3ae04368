/*
 * Serializable data holder for a user's age binding and spending figures, with a plain getter and
 * setter for each field and no checks or arithmetic.
 */
package com.talnora.service.login.entity;

import java.io.Serializable;

public class AgeLimitedBean implements Serializable {

    /**
     * 年龄
     */
    private int age;

    /**
     * 年龄段对应额度
     */
    private double ageRangeAmount;

    /**
     * 是否已绑定年龄
     */
    private boolean isBind;

    /**
     * Whether the age binding may be changed again; it is read through isCanRebind, written
     * through setCanRebind and false until set.
     */
    private boolean isCanRebind;

    /**
     * 当月已消费额
     */
    private double monthlyConsumption;

    /**
     * 商品原价
     */
    private double productOriginAmount;

    public int getAge() {
        return age;
    }

    public double getAgeRangeAmount() {
        return ageRangeAmount;
    }

    /**
     * Monetary values are doubles stored as given. No rounding is done here, and consumption is
     * never compared against the range amount.
     */
    public double getMonthlyConsumption() {
        return monthlyConsumption;
    }

    public double getProductOriginAmount() {
        return productOriginAmount;
    }

    public boolean isBind() {
        return isBind;
    }

    public boolean isCanRebind() {
        return isCanRebind;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAgeRangeAmount(double ageRangeAmount) {
        this.ageRangeAmount = ageRangeAmount;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }

    public void setCanRebind(boolean canRebind) {
        isCanRebind = canRebind;
    }

    public void setMonthlyConsumption(double monthlyConsumption) {
        this.monthlyConsumption = monthlyConsumption;
    }

    public void setProductOriginAmount(double productOriginAmount) {
        this.productOriginAmount = productOriginAmount;
    }
}
