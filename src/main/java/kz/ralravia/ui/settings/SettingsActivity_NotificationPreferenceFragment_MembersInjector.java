/*
 * Sets NotificationPreferenceFragment's two injected fields, mDataManager and mEventBus, from
 * their Providers. injectMembers writes both fields, and each static helper writes one.
 */
package kz.ralravia.ui.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import kz.ralravia.bus.RxBus;
import kz.ralravia.data.DataManager;

/** In the shape Dagger 2 generates (its processor does not run here). */
public final class SettingsActivity_NotificationPreferenceFragment_MembersInjector implements MembersInjector<SettingsActivity.NotificationPreferenceFragment> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<RxBus> mEventBusProvider;

  public SettingsActivity_NotificationPreferenceFragment_MembersInjector(Provider<DataManager> mDataManagerProvider, Provider<RxBus> mEventBusProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mEventBusProvider = mEventBusProvider;
  }

  public static MembersInjector<SettingsActivity.NotificationPreferenceFragment> create(Provider<DataManager> mDataManagerProvider, Provider<RxBus> mEventBusProvider) {
    return new SettingsActivity_NotificationPreferenceFragment_MembersInjector(mDataManagerProvider, mEventBusProvider);
  }

  @Override
  public void injectMembers(SettingsActivity.NotificationPreferenceFragment instance) {
    // A null fragment fails with a NullPointerException before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fragment's change handler needs both fields: it reads settings through mDataManager and
    // sends on mEventBus. DataManager is taken first, then RxBus.
    instance.mDataManager = mDataManagerProvider.get();
    instance.mEventBus = mEventBusProvider.get();
  }

  /**
   * The static helpers skip the null check and each sets a single field.
   */
  public static void injectMDataManager(SettingsActivity.NotificationPreferenceFragment instance, Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }

  public static void injectMEventBus(SettingsActivity.NotificationPreferenceFragment instance, Provider<RxBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }
}
