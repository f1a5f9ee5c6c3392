/*
 * Bundles a DatabaseGateway, an ApiRepository and a SettingsRepository, each fixed at
 * construction, so they can be passed along as one object.
 */
package app.news.data;

import app.api.ApiRepository;
import app.database.DatabaseGateway;

public final class ViewModelDeps {
    public final DatabaseGateway repository;
    public final ApiRepository session;
    public final SettingsRepository settings;

    public ViewModelDeps(DatabaseGateway databaseGateway, ApiRepository apiRepository, SettingsRepository settingsRepository) {
        this.repository = databaseGateway;
        this.session = apiRepository;
        this.settings = settingsRepository;
        SwitchingFlow<Integer> switchingFlow = settingsRepository.lastSeenNtfFlow;
    }
}
