/*
 * Holds the settings repository, its token flow and a coroutine scope on the IO dispatcher that
 * each instance creates for itself.
 */
package app.news.data;

import app.api.ApiRepository;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

public final class ViewModelFactory {
    public final SettingsRepository settings;
    public final CoroutineScope scope;
    public final SwitchingFlow<String> tokenFlow;

    public ViewModelFactory(ApiRepository api, SettingsRepository settings) {
        this.settings = settings;
        CoroutineDispatcher dispatcher = Dispatchers.getIO();
        Job job = SupervisorKt.SupervisorJob(null);
        dispatcher.getClass();
        // With the SupervisorJob, one failed child coroutine does not cancel the scope or its
        // other children.
        this.scope = CoroutineScopeKt.CoroutineScope(dispatcher.plus(job));
        this.tokenFlow = settings.tokenFlow;
    }
}
