/*
 * Holds, for the whole process, a listener to be told when the web payment page closes.
 * getInstance is synchronized so concurrent first calls share one instance.
 */
package com.talnora.os.sdk.callback;

/**
 * 官网（网页）储值页面关闭的监听
 */
public class GuanWangFinishCallback {

    private static GuanWangFinishCallback instance;

    private GuanWangFinishListener guanWangFinishListener;

    public static synchronized GuanWangFinishCallback getInstance() {
        if (instance == null) {
            instance = new GuanWangFinishCallback();
        }
        return instance;
    }

    /**
     * Null while no listener is held.
     */
    public GuanWangFinishListener getGuanWangFinishListener() {
        return guanWangFinishListener;
    }

    public interface GuanWangFinishListener {
        void onFinish();
    }
}
