package com.facebook.share;

/**
 * Stand-in for the Facebook SDK's share result holder (no Facebook SDK is linked in this build).
 */
public interface Sharer {

    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
