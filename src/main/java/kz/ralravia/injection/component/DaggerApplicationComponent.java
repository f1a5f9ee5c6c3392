/*
 * Builds the object graph from one ApplicationModule: the Builder demands the module, initialize
 * wires one Provider per binding, and each accessor just calls its provider's get, so nothing is
 * created until first asked for. The two Context bindings, like Realm, call the module again on
 * every get. ApiService is made from the graph's single DataManager.
 */
package kz.ralravia.injection.component;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.realm.Realm;

import javax.inject.Provider;

import kz.ralravia.TengriApp;
import kz.ralravia.bus.RxBus;
import kz.ralravia.bus.RxBus_Factory;
import kz.ralravia.data.DataManager;
import kz.ralravia.data.DataManager_Factory;
import kz.ralravia.data.remote.ApiService;
import kz.ralravia.injection.module.ApplicationModule;
import kz.ralravia.relap.api.RelapApiService;

/**
 * In the shape Dagger 2 generates for ApplicationComponent (its processor does not run here). The @Singleton
 * bindings (DataManager, RxBus, ApiService, RelapApiService) are held by DoubleCheck; Realm is asked for each time.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Context> provideContextProvider;
  private Provider<Context> provideUnqualifiedContextProvider;
  private Provider<DataManager> dataManagerProvider;
  private Provider<ApiService> provideApiServiceProvider;
  private Provider<RelapApiService> provideRelapApiServiceProvider;
  private Provider<RxBus> rxBusProvider;
  private Provider<Realm> provideRealmProvider;

  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fills every provider field before the constructor returns and calls no provider here, so each
   * later get runs only after all the fields are set.
   */
  private void initialize(final Builder builder) {
    final ApplicationModule module = builder.applicationModule;
    this.provideContextProvider =
        new Factory<Context>() {
          @Override
          public Context get() {
            // checkNotNull turns a null from the module into a NullPointerException with this
            // message, rather than handing the null on.
            return Preconditions.checkNotNull(
                module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
          }
        };
    this.provideUnqualifiedContextProvider =
        new Factory<Context>() {
          @Override
          public Context get() {
            return Preconditions.checkNotNull(
                module.provideUnqualifiedContext(),
                "Cannot return null from a non-@Nullable @Provides method");
          }
        };
    // DataManager_Factory builds a DataManager from the unqualified Context; DoubleCheck makes
    // that happen once and returns the same instance afterwards.
    this.dataManagerProvider =
        DoubleCheck.provider(DataManager_Factory.create(provideUnqualifiedContextProvider));
    this.provideApiServiceProvider =
        DoubleCheck.provider(
            new Factory<ApiService>() {
              @Override
              public ApiService get() {
                // Reads dataManagerProvider when get runs, so the ApiService receives the same
                // DataManager that dataManager() returns.
                return Preconditions.checkNotNull(
                    module.provideApiService(dataManagerProvider.get()),
                    "Cannot return null from a non-@Nullable @Provides method");
              }
            });
    this.provideRelapApiServiceProvider =
        DoubleCheck.provider(
            new Factory<RelapApiService>() {
              @Override
              public RelapApiService get() {
                return Preconditions.checkNotNull(
                    module.provideRelapApiService(),
                    "Cannot return null from a non-@Nullable @Provides method");
              }
            });
    this.rxBusProvider = DoubleCheck.provider(RxBus_Factory.create());
    this.provideRealmProvider =
        new Factory<Realm>() {
          @Override
          public Realm get() {
            return Preconditions.checkNotNull(
                module.provideRealm(), "Cannot return null from a non-@Nullable @Provides method");
          }
        };
  }

  @Override
  public void inject(TengriApp app) {
    // The no-op injector sets nothing on the app, so the inject call in TengriApp changes no
    // field.
    MembersInjectors.<TengriApp>noOp().injectMembers(app);
  }

  @Override
  public Context context() {
    // context() returns provideContext, not the unqualified Context that DataManager receives.
    return provideContextProvider.get();
  }

  @Override
  public ApiService apiService() {
    return provideApiServiceProvider.get();
  }

  @Override
  public RelapApiService relapApiService() {
    return provideRelapApiServiceProvider.get();
  }

  @Override
  public DataManager dataManager() {
    return dataManagerProvider.get();
  }

  @Override
  public RxBus eventBus() {
    return rxBusProvider.get();
  }

  @Override
  public Realm realm() {
    return provideRealmProvider.get();
  }

  /**
   * This is the only way to construct the component: builder() gives a Builder, applicationModule
   * sets the module, and build checks that it is present.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    public ApplicationComponent build() {
      // Calling build without applicationModule fails here with an IllegalStateException naming
      // the module class, rather than failing later inside a provider.
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // Passing null throws a NullPointerException at once; calling this twice keeps the last
      // module.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
