package com.facebook;

/**
 * Stand-in for the Facebook SDK exception type (no Facebook SDK is linked in this build).
 */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
