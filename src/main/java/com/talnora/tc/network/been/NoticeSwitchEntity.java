/*
 * Holds one string, the game notice URL, read through a getter.
 */
package com.talnora.tc.network.been;

/**
 * 统一开关 notice
 */
public class NoticeSwitchEntity {
    private String gameUrl;

    public String getGameUrl() {
        return gameUrl;
    }
}
