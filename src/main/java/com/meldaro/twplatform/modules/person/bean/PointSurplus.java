/*
 * Maps the platform point balance; the balance is kept as a String, so callers must parse it
 * before doing any arithmetic on it.
 */
package com.meldaro.twplatform.modules.person.bean;

/**
 * point_surplus.shtml 的返回：平台点数余额
 */
public class PointSurplus {

    private String sumPoint;

    public String getSumPoint() {
        return sumPoint;
    }

    @Override
    public String toString() {
        return "PointSurplus{sumPoint='" + sumPoint + "'}";
    }
}
