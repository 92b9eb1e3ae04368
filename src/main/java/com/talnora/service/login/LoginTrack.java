/*
 * Static holder for at most one observer. Events that arrive before it registers are buffered by
 * name and replayed when it registers; later events go straight to it.
 */
package com.talnora.service.login;

import com.talnora.core.tools.EfunLogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 主要用来管理事件的监听回调。
 */
public class LoginTrack {

    /**
     * A second registration is logged and ignored. Registering null leaves the slot empty, so a
     * later call can still register. The buffer is not cleared after replay, and replay follows
     * hash map order, not arrival order.
     */
    public static void addObserver(Observer o) {
        if (observer != null) {
            EfunLogUtil.logE("LoginTrack", "只能注册一次观察者");
            return;
        }
        observer = o;
        // 如果注册之前已经有缓存的事件，则从缓存中取出，逐一回调给观察者。
        if (observer != null && pendingEvents != null) {
            Set<String> keys = pendingEvents.keySet();
            if (keys != null && !keys.isEmpty()) {
                for (String key : keys) {
                    observer.update(key, pendingEvents.get(key));
                }
            }
        }
    }

    /**
     * While no observer is registered, only the latest data per event name is kept:
     * update("login","a") then update("login","b") replays only ("login","b").
     */
    public static void update(String event, String data) {

        EfunLogUtil.logI("LoginTrack", "event : " + event);
        EfunLogUtil.logI("LoginTrack", "data : " + data);

        if (observer != null) {
            observer.update(event, data);
        } else {
            if (pendingEvents == null) {
                pendingEvents = new HashMap<>();
            }
            pendingEvents.put(event, data);
        }
    }

    private static Observer observer;

    private static Map<String, String> pendingEvents;

    public interface Observer {

        void update(String event, String data);
    }
}
