package app.news.data;

import app.api.ApiRepository;
import app.api.NetworkStatusCallback;
import app.database.DatabaseGateway;
import k5.D_2;
import k5.k0_2;
import k5.x_2;
import kz.lorvenia.tengrinewskotlin.data.model.UserDataModel;
import n5.Y_2;
import n5.e0_2;
import n5.f0_2;
import p5.e_2;
import r5.d_2;

/**
 * Loads and saves user data and watches settings flows. All of its work runs in its own coroutine
 * scope.
 */
public final class UserDataViewModel {
    public final ApiRepository api;
    public boolean isFirstLoad;
    public boolean isLoading;
    public String lastMessage;
    public final e0_2 pageFlow;
    public final Y_2 pageSource;
    public final SwitchingFlow onboardingFlow;
    public final DatabaseGateway database;
    public final SwitchingFlow sessionFlow;
    public final SettingsRepository settings;
    public final NetworkStatusCallback networkStatus;
    public final e_2 scope;
    public UserDataModel userData;

    public UserDataViewModel(ApiRepository apiRepository, DatabaseGateway databaseGateway, SettingsRepository settingsRepository, NetworkStatusCallback networkStatusCallback) {
        this.api = apiRepository;
        this.database = databaseGateway;
        this.settings = settingsRepository;
        this.networkStatus = networkStatusCallback;
        d_2 dispatcher = D_2.b;
        k0_2 job = x_2.d();
        // getClass throws early if the dispatcher is null.
        dispatcher.getClass();
        this.scope = x_2.b(S6.d_2.u(dispatcher, job));
        this.pageFlow = f0_2.b(1, 6, null);
        this.pageSource = new Y_2(this.pageFlow);
        this.isFirstLoad = true;
        this.lastMessage = "";
        this.sessionFlow = settingsRepository.sessionFlow;
        this.onboardingFlow = settingsRepository.onboardingFlow;
        // Both observers start during construction, after every field has been assigned.
        x_2.p(this.scope, null, null, new ObserveSettings(this, null), 3);
        x_2.p(this.scope, null, null, new ObserveProjects(this, null), 3);
    }

    public final void saveUserData(UserDataModel userDataModel) {
        // Returns at once; the save runs in a new coroutine in scope.
        x_2.p(this.scope, null, null, new UserDataSaver(this, userDataModel, null), 3);
    }
}
