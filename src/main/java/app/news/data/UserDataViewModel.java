/*
 * Keeps the user's data and session state on a private IO scope. The constructor builds the scope
 * and a replaying shared flow, copies two settings flows, then starts two observer coroutines;
 * saveUserData starts one more coroutine per call on the same scope. Writers push through saveFlow
 * and readers get userFlow, a read-only view of it.
 */
package app.news.data;

import app.api.ApiRepository;
import app.api.NetworkStatusCallback;
import app.database.DatabaseGateway;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kz.lorvenia.tengrinewskotlin.data.model.UserDataModel;

public final class UserDataViewModel {
    public final ApiRepository api;
    public boolean isNetworkAvailable;
    public boolean isAuthorized;
    public String token;
    public final MutableSharedFlow<UserDataModel> saveFlow;
    public final SharedFlow<UserDataModel> userFlow;
    public final SwitchingFlow onboardingFlow;
    public final DatabaseGateway database;
    public final SwitchingFlow sessionFlow;
    public final SettingsRepository settings;
    public final NetworkStatusCallback networkStatus;
    public final CoroutineScope scope;
    public UserDataModel userData;

    public UserDataViewModel(ApiRepository apiRepository, DatabaseGateway databaseGateway, SettingsRepository settingsRepository, NetworkStatusCallback networkStatusCallback) {
        this.api = apiRepository;
        this.database = databaseGateway;
        this.settings = settingsRepository;
        this.networkStatus = networkStatusCallback;
        CoroutineDispatcher dispatcher = Dispatchers.getIO();
        Job job = SupervisorKt.SupervisorJob(null);
        dispatcher.getClass();
        // SupervisorJob keeps one failing child from cancelling the others or the scope, so a
        // failed save does not stop the observers.
        this.scope = CoroutineScopeKt.CoroutineScope(dispatcher.plus(job));
        // Replay of 1 with no extra buffer: a late subscriber gets the latest user data, and emit
        // suspends while a subscriber has not yet taken the buffered value.
        this.saveFlow = SharedFlowKt.MutableSharedFlow(1, 0, BufferOverflow.SUSPEND);
        this.userFlow = FlowKt.asSharedFlow(this.saveFlow);
        // Starting values: network assumed available and token empty.
        this.isNetworkAvailable = true;
        this.token = "";
        this.sessionFlow = settingsRepository.lastSeenNtfFlow;
        this.onboardingFlow = settingsRepository.onboardingFlow;
        // Launched last, after every field is set, because these coroutines hold this and may
        // start on an IO thread before the constructor returns.
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ObserveSettings(this));
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ObserveProjects(this));
    }

    public final void saveUserData(UserDataModel userDataModel) {
        // Returns at once; each call launches its own save, so calls made close together may
        // finish in any order.
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UserDataSaver(this, userDataModel));
    }
}
