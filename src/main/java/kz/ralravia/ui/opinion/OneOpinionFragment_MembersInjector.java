/*
 * Fills OneOpinionFragment's DataManager and RxBus fields from their providers. injectMembers sets
 * both fields after rejecting a null instance, and the two static methods each set one field with
 * no null check.
 */
package kz.ralravia.ui.opinion;

import dagger.MembersInjector;

import javax.inject.Provider;

import kz.ralravia.bus.RxBus;
import kz.ralravia.data.DataManager;

public final class OneOpinionFragment_MembersInjector implements MembersInjector<OneOpinionFragment> {
  private final Provider<DataManager> mDataManagerProvider;
  private final Provider<RxBus> mEventBusProvider;

  public OneOpinionFragment_MembersInjector(Provider<DataManager> mDataManagerProvider, Provider<RxBus> mEventBusProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mEventBusProvider = mEventBusProvider;
  }

  public static MembersInjector<OneOpinionFragment> create(Provider<DataManager> mDataManagerProvider, Provider<RxBus> mEventBusProvider) {
    return new OneOpinionFragment_MembersInjector(mDataManagerProvider, mEventBusProvider);
  }

  @Override
  public void injectMembers(OneOpinionFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks both providers again; whether they return shared objects depends on the
    // providers.
    instance.mDataManager = mDataManagerProvider.get();
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMDataManager(
      OneOpinionFragment instance, Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }

  /**
   * Sets only the bus, leaving mDataManager as it was.
   */
  public static void injectMEventBus(
      OneOpinionFragment instance, Provider<RxBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }
}
