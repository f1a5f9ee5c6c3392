/*
 * Sets RubricsSettingsActivity's mDataManager field from a DataManager Provider, either through
 * injectMembers or through the static injectMDataManager helper.
 */
package kz.ralravia.ui.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import kz.ralravia.data.DataManager;

/** In the shape Dagger 2 generates (its processor does not run here). */
public final class RubricsSettingsActivity_MembersInjector implements MembersInjector<RubricsSettingsActivity> {
  private final Provider<DataManager> mDataManagerProvider;

  public RubricsSettingsActivity_MembersInjector(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  public static MembersInjector<RubricsSettingsActivity> create(Provider<DataManager> mDataManagerProvider) {
    return new RubricsSettingsActivity_MembersInjector(mDataManagerProvider);
  }

  @Override
  public void injectMembers(RubricsSettingsActivity instance) {
    // A null activity fails with a NullPointerException before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether activities share one DataManager depends on
    // the provider's scope.
    instance.mDataManager = mDataManagerProvider.get();
  }

  /**
   * Unlike injectMembers, this has no null check: a null instance fails when the field is written.
   */
  public static void injectMDataManager(RubricsSettingsActivity instance, Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }
}
