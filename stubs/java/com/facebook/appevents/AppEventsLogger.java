package com.facebook.appevents;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's app-event logger (no Facebook SDK is linked in this build).
 * Each logged event is printed and kept in {@link #LOGGED} (name, value, copy of the parameters);
 * activate/deactivate are counted. Nothing leaves the process.
 */
public class AppEventsLogger {

    /** One logged event. */
    public static class LoggedEvent {
        public final String name;
        public final Double valueToSum;
        public final Bundle parameters;

        LoggedEvent(String name, Double valueToSum, Bundle parameters) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
        }

        @Override
        public String toString() {
            return name + (valueToSum == null ? "" : "(" + valueToSum + ")") + parameters;
        }
    }

    public static final List<LoggedEvent> LOGGED = Collections.synchronizedList(new ArrayList<LoggedEvent>());
    private static int activeCount;

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * Only counted; the SDK records an app activation here.
     */
    public static synchronized void activateApp(Activity activity) {
        activeCount++;
    }

    public static synchronized void deactivateApp(Activity activity) {
        activeCount--;
    }

    /** Activations minus deactivations so far. */
    public static synchronized int getActiveCount() {
        return activeCount;
    }

    public void logEvent(String eventName, Bundle parameters) {
        add(new LoggedEvent(eventName, null, parameters));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        add(new LoggedEvent(eventName, valueToSum, parameters));
    }

    private static void add(LoggedEvent event) {
        System.out.println("AppEventsLogger.logEvent " + event);
        LOGGED.add(event);
    }
}
