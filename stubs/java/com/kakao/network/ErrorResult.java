package com.kakao.network;

/**
 * Stand-in for the Kakao SDK's error result (no Kakao SDK is linked in this build).
 */
public class ErrorResult {

    private final int errorCode;
    private final String errorMessage;

    public ErrorResult(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }


    public String getErrorMessage() {
        return errorMessage;
    }
}
