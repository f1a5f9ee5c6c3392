/*
 * Bundles an ApiRepository and a DatabaseGateway, both fixed at construction, so they travel
 * together; the getters only return the stored references.
 */
package app.news.data;

import app.api.ApiRepository;
import app.database.DatabaseGateway;

public final class ConfigHolderPair {
    public final ApiRepository config;
    public final DatabaseGateway repository;

    public ConfigHolderPair(ApiRepository apiRepository, DatabaseGateway databaseGateway) {
        this.config = apiRepository;
        this.repository = databaseGateway;
    }

    public ApiRepository getConfig() {
        return config;
    }

    public DatabaseGateway getRepository() {
        return repository;
    }
}
