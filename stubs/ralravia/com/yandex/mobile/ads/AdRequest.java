// Stand-in (see AdView.java).
package com.yandex.mobile.ads;

import java.util.Map;

/**
 * The builder hands its map over as it is, and AdRequest keeps it with no getter.
 */
public final class AdRequest {

    private final Map<String, String> parameters;

    private AdRequest(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    public static final class Builder {
        private Map<String, String> parameters;

        public Builder withParameters(Map<String, String> parameters) {
            this.parameters = parameters;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(parameters);
        }
    }
}
