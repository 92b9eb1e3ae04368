package com.meldaro.twplatform.http;

/**
 * Result of one RequestTask, delivered on the main thread: a non-empty body, or an error.
 */
public interface RequestCallback {
    void onSuccess(String result);

    /**
     * Carries no detail, so callers cannot tell failure causes apart.
     */
    void onError();
}
