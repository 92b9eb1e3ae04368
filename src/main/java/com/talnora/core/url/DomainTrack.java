/*
 * Sends event strings to one registered observer. Events that arrive before an observer exists are
 * kept in a list, and addObserver replays that list in order. None of the shared static state is
 * synchronized.
 */
package com.talnora.core.url;

import android.util.Log;

import com.talnora.core.tools.EfunLogUtil;

import java.util.ArrayList;

public class DomainTrack {
    private static Observer observer;
    private static ArrayList<String> events;
    public interface Observer{
        void updata(String evt);
    }

    public static void updata(String evt) {
        Log.i("DomainTrack", "event : " + evt);
        if(observer != null){
            observer.updata(evt);
        }else{
            // The buffer is created on the first event that has no observer.
            if(events == null) events = new ArrayList<>();
            events.add(evt);
        }
    }

    /**
     * Once an observer is set, later calls are logged and ignored. Passing null leaves the slot
     * empty, so a later call can still register.
     */
    public static void addObserver(Observer obs){
        if (observer != null) {
            EfunLogUtil.logE("DomainTrack", "只能注册一次观察者");
            return;
        }else {
            observer = obs;
        }
        if(observer != null && events != null && !events.isEmpty()){
            for(String event : events){
                observer.updata(event);
            }
        }
    }
}
