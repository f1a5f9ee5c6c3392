/*
 * Fills OneEventActivity's two package-visible @Inject fields from Dagger providers. injectMembers
 * sets both fields and rejects a null target, while the static helpers each set a single field.
 * Every call asks its provider again, so the scope decides whether the instances are shared.
 */
package kz.ralravia.ui.events;

import dagger.MembersInjector;

import javax.inject.Provider;

import kz.ralravia.bus.RxBus;
import kz.ralravia.data.DataManager;

public final class OneEventActivity_MembersInjector implements MembersInjector<OneEventActivity> {
  private final Provider<RxBus> mEventBusProvider;

  private final Provider<DataManager> mDataManagerProvider;

  public OneEventActivity_MembersInjector(
      Provider<RxBus> mEventBusProvider, Provider<DataManager> mDataManagerProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  public static MembersInjector<OneEventActivity> create(
      Provider<RxBus> mEventBusProvider, Provider<DataManager> mDataManagerProvider) {
    return new OneEventActivity_MembersInjector(mEventBusProvider, mDataManagerProvider);
  }

  @Override
  public void injectMembers(OneEventActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are assigned directly, so they must stay non-private and in this package for this
    // code to compile.
    instance.mEventBus = mEventBusProvider.get();
    instance.mDataManager = mDataManagerProvider.get();
  }

  public static void injectMEventBus(
      OneEventActivity instance, Provider<RxBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMDataManager(
      OneEventActivity instance, Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }
}
