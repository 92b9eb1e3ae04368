package com.facebook;

/**
 * Stand-in for the Facebook SDK's Profile (no Facebook SDK is linked in this build).
 * No profile exists.
 */
public class Profile {

    public static Profile getCurrentProfile() {
        return null;
    }

    public String getName() {
        return null;
    }
}
