package com.talnora.admob.callback;

import android.os.Bundle;

/**
 * 激励视频播放状态回调；rewarded 状态的 Bundle 里有 amount 和 type（字符串）
 */
public interface EfunAdMobShowCallback {

    enum AdState {
        open, start, completed, close, rewarded, leftApp, pause, resume
    }

    /**
     * Only the rewarded state carries amount and type, both as strings.
     */
    void onShowAdMob(AdState state, Bundle bundle);
}
