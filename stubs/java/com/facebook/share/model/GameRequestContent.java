package com.facebook.share.model;

/**
 * Stand-in for the Facebook SDK's game request content (no Facebook SDK is linked in this build):
 * only the audience filters the project names.
 */
public final class GameRequestContent {

    public enum Filters {
        APP_USERS,
        APP_NON_USERS
    }

    private GameRequestContent() {
    }
}
