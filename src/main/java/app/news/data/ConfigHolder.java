/*
 * Wraps a single ApiRepository reference, fixed at construction.
 */
package app.news.data;

import app.api.ApiRepository;

public final class ConfigHolder {
    public final ApiRepository config;

    public ConfigHolder(ApiRepository apiRepository) {
        this.config = apiRepository;
    }
}
