package app.news.data;

import app.api.ApiRepository;
import k5.D_2;
import k5.k0_2;
import k5.x_2;
import p5.e_2;
import r5.d_2;

/**
 * Holds the settings, its own coroutine scope, and the token flow taken from settings.
 */
public final class ViewModelFactory {
    public final SettingsRepository settings;
    public final e_2 scope;
    public final SwitchingFlow tokenFlow;

    public ViewModelFactory(ApiRepository api, SettingsRepository settings) {
        this.settings = settings;
        d_2 dispatcher = D_2.b;
        k0_2 job = x_2.d();
        dispatcher.getClass();
        this.scope = x_2.b(S6.d_2.u(dispatcher, job));
        this.tokenFlow = settings.tokenFlow;
    }
}
