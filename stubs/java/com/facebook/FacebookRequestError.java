package com.facebook;

/**
 * Stand-in for the Facebook SDK's request error (no Facebook SDK is linked in this build).
 */
public class FacebookRequestError {

    private final String errorMessage;

    public FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
