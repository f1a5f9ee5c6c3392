/*
 * Singleton-scoped root component built from ApplicationModule; it injects TengriApp and exposes
 * Context, ApiService, RelapApiService, DataManager, RxBus and Realm to dependent components such
 * as ActivityComponent.
 */
package kz.ralravia.injection.component;

import android.content.Context;

import dagger.Component;

import io.realm.Realm;

import javax.inject.Singleton;

import kz.ralravia.TengriApp;
import kz.ralravia.bus.RxBus;
import kz.ralravia.data.DataManager;
import kz.ralravia.data.remote.ApiService;
import kz.ralravia.injection.ApplicationContext;
import kz.ralravia.injection.module.ApplicationModule;
import kz.ralravia.relap.api.RelapApiService;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

    void inject(TengriApp app);

    /**
     * Carries the ApplicationContext qualifier, so dependents receive this Context only where they
     * request that same qualifier.
     */
    @ApplicationContext
    Context context();

    ApiService apiService();

    RelapApiService relapApiService();

    DataManager dataManager();

    RxBus eventBus();

    Realm realm();
}
