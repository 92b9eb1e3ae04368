package com.facebook.internal;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's profile picture address builder (no Facebook SDK is linked in
 * this build). Builds the Graph API picture address for a user id; nothing is fetched here.
 */
public class ImageRequest {

    public static Uri getProfilePictureUri(String userId, int width, int height) {
        return Uri.parse("https://graph.facebook.com/" + userId + "/picture")
                .buildUpon()
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height))
                .build();
    }
}
