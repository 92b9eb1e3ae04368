package com.meldaro.twplatform.modules.base;

/**
 * Lets a child fragment tell its parent about an event, e.g. "reply_click" or "serial_red".
 */
public interface FragmentObserver {
    /**
     * Events are plain strings, so sender and receiver must use exactly the same text.
     */
    void onEven(String event);
}
