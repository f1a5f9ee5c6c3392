/*
 * Sets the DataManager field of a OneVideoActivity from a Provider, either through an injector
 * made by create() or through the static injectMDataManager. injectMembers rejects a null target
 * with a NullPointerException, while the static method has no such check and takes a new get() on
 * every call.
 */
package kz.ralravia.ui.tv;

import dagger.MembersInjector;

import javax.inject.Provider;

import kz.ralravia.data.DataManager;

public final class OneVideoActivity_MembersInjector implements MembersInjector<OneVideoActivity> {
  private final Provider<DataManager> mDataManagerProvider;

  public OneVideoActivity_MembersInjector(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  public static MembersInjector<OneVideoActivity> create(
      Provider<DataManager> mDataManagerProvider) {
    return new OneVideoActivity_MembersInjector(mDataManagerProvider);
  }

  @Override
  public void injectMembers(OneVideoActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mDataManager = mDataManagerProvider.get();
  }

  public static void injectMDataManager(
      OneVideoActivity instance, Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }
}
