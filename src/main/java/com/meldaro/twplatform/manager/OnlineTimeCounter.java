/*
 * Measures online time in storage through SPUtil. FIRST_TIME marks when the current interval
 * began, and TOTAL_TIME holds the milliseconds summed so far. stop adds the elapsed interval to
 * the total, continueCount opens a new interval, and start zeroes the total. The in-memory
 * isCounting flag gates stop and continueCount. getPreviousOnlineTime reports what was stored for
 * the last user and then begins a fresh count.
 */
package com.meldaro.twplatform.manager;

import android.content.Context;
import android.text.TextUtils;

import com.meldaro.twplatform.util.LogUtil;
import com.meldaro.twplatform.util.SPUtil;

public class OnlineTimeCounter {
    private static final String LOG_TAG = "OnlineTimeCounter";
    // 上次登录的用户id
    private static final String PREVIOUS_UID = "previous_uid";
    // 当次开始计时的时间
    private static final String FIRST_TIME = "first_time";
    // 已统计的在线时长
    private static final String TOTAL_TIME = "total_time";
    /**
     * Held only in memory, so after a process restart it is false until start or
     * changeCountingState(true) runs, and stop does nothing before that.
     */
    private static boolean isCounting = false;

    public static String getPreviousOnlineTime(Context context, String uid) {
        // Converts milliseconds to whole minutes, rounding down: 150000 ms gives 2. The total must
        // be read before start zeroes it.
        long totalTime = SPUtil.getLong(context, TOTAL_TIME) / 60000;

        LogUtil.d(LOG_TAG, "上次登录统计的时间：totalTime===>" + totalTime + "分");
        // 读取上次登录的信息
        String previousUid = SPUtil.getSting(context, PREVIOUS_UID);

        // The new uid is saved only after the old one was read, so the report describes the
        // previous session.
        SPUtil.saveSting(context, PREVIOUS_UID, uid);

        start(context);

        if (TextUtils.isEmpty(previousUid)) {
            // When no previous uid is stored, uid "b" gives "b_0_0-b"; otherwise previous uid "a"
            // with 2 minutes gives "a_2_0-b".
            return uid + "_" + "0" + "_" + "0-" + uid;
        }

        return previousUid + "_" + totalTime + "_" + "0-" + uid;
    }

    /**
     * 开启计数功能
     */
    public static void start(Context context) {
        LogUtil.d(LOG_TAG, "start:开始计算在线时长");
        isCounting = true;
        // 写入首次开始在线时间
        SPUtil.savaLong(context, FIRST_TIME, System.currentTimeMillis());
        LogUtil.d(LOG_TAG, "start:开始记录的时间:" + SPUtil.getLong(context, FIRST_TIME));
        // 在线统计时长清零
        SPUtil.savaLong(context, TOTAL_TIME, 0);
    }

    /**
     * 继续在线时长计数
     */
    public static void continueCount(Context context){
        if (!isCounting){
            return;
        }
        LogUtil.d(LOG_TAG, "continue:重新启动继续统计用户在线时长");
        LogUtil.d(LOG_TAG, "continue:重新开始记时的当前已有的统计时间==>" + SPUtil.getLong(context, TOTAL_TIME));
        SPUtil.savaLong(context, FIRST_TIME, System.currentTimeMillis());
        LogUtil.d(LOG_TAG, "continue:重新开始记录的时间:" + SPUtil.getLong(context, FIRST_TIME));
    }

    /**
     * 停止计数功能
     */
    public static void stop(Context context) {
        if (!isCounting) {
            return;
        }
        LogUtil.d(LOG_TAG, "stop:暂停统计用户在线时长");
        LogUtil.d(LOG_TAG, "stop:暂停、停止记录时之前的统计时间==>" + SPUtil.getLong(context, TOTAL_TIME));
        // 读取计时开始时间，如果未开始计时，则使用当前时间
        long initTime = SPUtil.getLong(context, FIRST_TIME);
        // A stored start of 0 is replaced by now, so the elapsed time added becomes 0 instead of
        // the whole epoch offset.
        long firstTime = initTime == 0 ? System.currentTimeMillis() : initTime;
        // 当次在线时长
        long onlineTime = System.currentTimeMillis() - firstTime;
        LogUtil.d(LOG_TAG, "stop:暂停、停止记录时当次的统计时间==>" + onlineTime);
        // 累加到已统计的总时长
        SPUtil.savaLong(context, TOTAL_TIME, (onlineTime + SPUtil.getLong(context, TOTAL_TIME)));
        LogUtil.d(LOG_TAG, "stop:暂停、停止记录时之后的统计时间==>" + SPUtil.getLong(context, TOTAL_TIME));
        // 重置时间，防止重复计算
        SPUtil.savaLong(context, FIRST_TIME, System.currentTimeMillis());
    }

    /**
     * 切换统计状态
     */
    public static void changeCountingState(Context context, boolean isCounting) {
        // stop runs while the flag still has its old value, so leaving the counting state records
        // the open interval; passing true does not reset FIRST_TIME, which continueCount does.
        if (!isCounting) {
            stop(context);
        }
        OnlineTimeCounter.isCounting = isCounting;
    }
}
