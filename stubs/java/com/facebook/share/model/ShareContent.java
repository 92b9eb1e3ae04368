package com.facebook.share.model;

/**
 * Stand-in for the Facebook SDK's base share content (no Facebook SDK is linked in this build).
 */
public abstract class ShareContent {
}
