/*
 * Checked exception carrying an IabResult; the int constructor builds one, and the exception
 * message is taken from that result's message.
 */
package com.talnora.googlepay.util;

/**
 * Google Play 储值操作失败，带有结果
 */
public class IabException extends Exception {

    private final IabResult mResult;

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    public IabException(IabResult result) {
        super(result.getMessage());
        mResult = result;
    }

    public IabResult getResult() {
        return mResult;
    }
}
