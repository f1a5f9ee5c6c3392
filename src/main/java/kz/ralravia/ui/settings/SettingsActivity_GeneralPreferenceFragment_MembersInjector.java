/*
 * Sets GeneralPreferenceFragment's mDataManager field from a DataManager Provider, through
 * injectMembers or the static injectMDataManager helper.
 */
package kz.ralravia.ui.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import kz.ralravia.data.DataManager;

/** In the shape Dagger 2 generates (its processor does not run here). */
public final class SettingsActivity_GeneralPreferenceFragment_MembersInjector implements MembersInjector<SettingsActivity.GeneralPreferenceFragment> {
  private final Provider<DataManager> mDataManagerProvider;

  public SettingsActivity_GeneralPreferenceFragment_MembersInjector(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  public static MembersInjector<SettingsActivity.GeneralPreferenceFragment> create(Provider<DataManager> mDataManagerProvider) {
    return new SettingsActivity_GeneralPreferenceFragment_MembersInjector(mDataManagerProvider);
  }

  @Override
  public void injectMembers(SettingsActivity.GeneralPreferenceFragment instance) {
    // A null fragment is rejected with a NullPointerException before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fragment's onResume reads the city title through this field, so the field must be set by
    // then.
    instance.mDataManager = mDataManagerProvider.get();
  }

  /**
   * This is the same field write without the null check.
   */
  public static void injectMDataManager(SettingsActivity.GeneralPreferenceFragment instance, Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }
}
