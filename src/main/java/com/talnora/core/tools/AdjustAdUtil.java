package com.talnora.core.tools;

/**
 * Adjust 广告 id。本包不含 Adjust，没有记录过 id 时返回 ""，不返回 null。
 */
public class AdjustAdUtil {

    private static String adjustId = "";

    public static String getAdjustId() {
        return adjustId == null ? "" : adjustId;
    }
}
