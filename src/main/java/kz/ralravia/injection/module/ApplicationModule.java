/*
 * Supplies the application-wide objects to the Dagger graph: the Application itself, as both an
 * @ApplicationContext and an unqualified Context, one ApiService taken from DataManager, one
 * RelapApiService built with Retrofit, and a new Realm for each injection. The two service
 * bindings are @Singleton, so each is built once per component. The Realm binding has no scope, so
 * whoever injects a Realm owns it and must close it.
 */
package kz.ralravia.injection.module;

import android.app.Application;
import android.content.Context;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import io.realm.Realm;
import kz.ralravia.data.DataManager;
import kz.ralravia.data.remote.ApiService;
import kz.ralravia.data.remote.StubHostInterceptor;
import kz.ralravia.injection.ApplicationContext;
import kz.ralravia.relap.api.RelapApiService;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application's bindings: its context, the API services and a Realm for each request.
 */
@Module
public class ApplicationModule {
    protected final Application mApplication;

    public ApplicationModule(Application application) {
        mApplication = application;
    }

    @Provides
    public Application provideApplication() {
        return mApplication;
    }

    @Provides
    @ApplicationContext
    public Context provideContext() {
        return mApplication;
    }

    @Provides
    public Context provideUnqualifiedContext() {
        return mApplication;
    }

    @Provides
    @Singleton
    public ApiService provideApiService(DataManager dataManager) {
        return dataManager.getApiService();
    }

    @Provides
    @Singleton
    public RelapApiService provideRelapApiService() {
        return new Retrofit.Builder()
                .baseUrl(RelapApiService.ENDPOINT)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder().addInterceptor(new StubHostInterceptor()).build())
                .build()
                .create(RelapApiService.class);
    }

    /**
     * Unscoped, so every injection calls getDefaultInstance again; for example,
     * CitiesSettingsActivity gets its own instance and closes it in onDestroy.
     */
    @Provides
    public Realm provideRealm() {
        return Realm.getDefaultInstance();
    }
}
