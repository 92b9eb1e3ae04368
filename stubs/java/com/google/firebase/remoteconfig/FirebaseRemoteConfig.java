package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Remote Config (no Firebase Remote Config is linked in this build). There
 * is no config backend: a fetch completes at once and activates nothing, so every value keeps its
 * in-app default.
 */
public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Fetches and activates; with no backend nothing new is activated, so the result is false. */
    public synchronized Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

}
