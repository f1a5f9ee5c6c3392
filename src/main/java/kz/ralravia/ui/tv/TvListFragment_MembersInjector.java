/*
 * Sets a TvListFragment's data manager and event bus fields from two providers, taking a fresh
 * value from each provider at the moment of injection. injectMembers fills both fields at once,
 * while the two static helpers each fill a single field for callers that inject selectively.
 */
package kz.ralravia.ui.tv;

import dagger.MembersInjector;

import javax.inject.Provider;

import kz.ralravia.bus.RxBus;
import kz.ralravia.data.DataManager;

public final class TvListFragment_MembersInjector implements MembersInjector<TvListFragment> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<RxBus> mEventBusProvider;

  public TvListFragment_MembersInjector(
      Provider<DataManager> mDataManagerProvider, Provider<RxBus> mEventBusProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mEventBusProvider = mEventBusProvider;
  }

  public static MembersInjector<TvListFragment> create(
      Provider<DataManager> mDataManagerProvider, Provider<RxBus> mEventBusProvider) {
    return new TvListFragment_MembersInjector(mDataManagerProvider, mEventBusProvider);
  }

  @Override
  public void injectMembers(TvListFragment instance) {
    // Fails fast with a clear message rather than letting the field writes below throw an
    // unlabelled NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mDataManager = mDataManagerProvider.get();
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMDataManager(
      TvListFragment instance, Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }

  public static void injectMEventBus(TvListFragment instance, Provider<RxBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }
}
