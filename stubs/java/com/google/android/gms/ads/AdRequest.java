package com.google.android.gms.ads;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for an AdMob ad request: the keywords it carries.
 */
public class AdRequest {

    /** No ad to show (the stand-in never has one). */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Set<String> keywords;

    private AdRequest(Set<String> keywords) {
        this.keywords = Collections.unmodifiableSet(keywords);
    }


    public static class Builder {
        private final Set<String> keywords = new LinkedHashSet<String>();

        public Builder() {
        }

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new LinkedHashSet<String>(keywords));
        }
    }
}
