/*
 * Sets MainFragment's injected Realm, RxBus and DataManager fields from the three providers passed
 * in at construction. injectMembers rejects a null fragment and then assigns all three. The static
 * inject methods each assign one field from a provider passed to them, for use when only that
 * field needs setting.
 */
package kz.ralravia.ui.main;

import dagger.MembersInjector;

import io.realm.Realm;

import javax.inject.Provider;

import kz.ralravia.bus.RxBus;
import kz.ralravia.data.DataManager;

public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  private final Provider<Realm> mRealmProvider;

  private final Provider<RxBus> mEventBusProvider;

  private final Provider<DataManager> mDataManagerProvider;

  public MainFragment_MembersInjector(
      Provider<Realm> mRealmProvider,
      Provider<RxBus> mEventBusProvider,
      Provider<DataManager> mDataManagerProvider) {
    this.mRealmProvider = mRealmProvider;
    this.mEventBusProvider = mEventBusProvider;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  public static MembersInjector<MainFragment> create(
      Provider<Realm> mRealmProvider,
      Provider<RxBus> mEventBusProvider,
      Provider<DataManager> mDataManagerProvider) {
    return new MainFragment_MembersInjector(mRealmProvider, mEventBusProvider, mDataManagerProvider);
  }

  @Override
  public void injectMembers(MainFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets a fresh get() from its provider on every injection. How long the Realm lives
    // is left to the fragment, which closes it in onDestroy.
    instance.mRealm = mRealmProvider.get();
    instance.mEventBus = mEventBusProvider.get();
    instance.mDataManager = mDataManagerProvider.get();
  }

  public static void injectMRealm(MainFragment instance, Provider<Realm> mRealmProvider) {
    instance.mRealm = mRealmProvider.get();
  }

  public static void injectMEventBus(MainFragment instance, Provider<RxBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMDataManager(MainFragment instance, Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }
}
