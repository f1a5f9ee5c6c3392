package kz.ralravia.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new DataManager on every get(), using the Context from the
 * provider; it does not use the static DataManager.get instance.
 */
public final class DataManager_Factory implements Factory<DataManager> {
  private final Provider<Context> contextProvider;

  public DataManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataManager get() {
    return new DataManager(contextProvider.get());
  }

  public static Factory<DataManager> create(Provider<Context> contextProvider) {
    return new DataManager_Factory(contextProvider);
  }
}
