/*
 * Sets the two injected fields of ConferenceListFragment from providers. injectMembers takes a
 * value from each provider on every call and throws NullPointerException for a null target. The
 * static methods set one field each, with no null check.
 */
package kz.ralravia.ui.conference;

import dagger.MembersInjector;

import javax.inject.Provider;

import kz.ralravia.bus.RxBus;
import kz.ralravia.data.DataManager;

public final class ConferenceListFragment_MembersInjector implements MembersInjector<ConferenceListFragment> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<RxBus> mEventBusProvider;

  public ConferenceListFragment_MembersInjector(
      Provider<DataManager> mDataManagerProvider, Provider<RxBus> mEventBusProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mEventBusProvider = mEventBusProvider;
  }

  public static MembersInjector<ConferenceListFragment> create(
      Provider<DataManager> mDataManagerProvider, Provider<RxBus> mEventBusProvider) {
    // Static factory that matches the constructor.
    return new ConferenceListFragment_MembersInjector(mDataManagerProvider, mEventBusProvider);
  }

  @Override
  public void injectMembers(ConferenceListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fragment's fields are package-private, so this class must stay in the same package to
    // assign them.
    instance.mDataManager = mDataManagerProvider.get();
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMDataManager(
      ConferenceListFragment instance, Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }

  public static void injectMEventBus(
      ConferenceListFragment instance, Provider<RxBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }
}
