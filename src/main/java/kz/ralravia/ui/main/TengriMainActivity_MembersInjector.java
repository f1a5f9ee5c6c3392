/*
 * Copies a DataManager and an RxBus from Dagger providers into TengriMainActivity's
 * package-visible fields. injectMembers fills both fields and rejects a null target, and the
 * static helpers fill one field each. Every call asks its provider again, so the provider's
 * scoping decides whether instances are shared.
 */
package kz.ralravia.ui.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import kz.ralravia.bus.RxBus;
import kz.ralravia.data.DataManager;

public final class TengriMainActivity_MembersInjector
    implements MembersInjector<TengriMainActivity> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<RxBus> mEventBusProvider;

  public TengriMainActivity_MembersInjector(
      Provider<DataManager> mDataManagerProvider, Provider<RxBus> mEventBusProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mEventBusProvider = mEventBusProvider;
  }

  public static MembersInjector<TengriMainActivity> create(
      Provider<DataManager> mDataManagerProvider, Provider<RxBus> mEventBusProvider) {
    return new TengriMainActivity_MembersInjector(mDataManagerProvider, mEventBusProvider);
  }

  @Override
  public void injectMembers(TengriMainActivity instance) {
    // Fails fast with a message rather than at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mDataManager = mDataManagerProvider.get();
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMDataManager(
      TengriMainActivity instance, Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }

  public static void injectMEventBus(
      TengriMainActivity instance, Provider<RxBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }
}
