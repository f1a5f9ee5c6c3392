/*
 * Writes CitiesSettingsActivity's package-private @Inject fields from their Providers: first the
 * DataManager, then the Realm. Because the Realm binding in ApplicationModule is unscoped, each
 * injectMembers or injectMRealm call takes a new Realm.getDefaultInstance that the activity must
 * close. injectMembers throws a NullPointerException for a null activity; the static single-field
 * methods skip that check.
 */
package kz.ralravia.ui.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import io.realm.Realm;
import kz.ralravia.data.DataManager;

/** In the shape Dagger 2 generates (its processor does not run here). */
public final class CitiesSettingsActivity_MembersInjector implements MembersInjector<CitiesSettingsActivity> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<Realm> mRealmProvider;

  public CitiesSettingsActivity_MembersInjector(Provider<DataManager> mDataManagerProvider, Provider<Realm> mRealmProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mRealmProvider = mRealmProvider;
  }

  public static MembersInjector<CitiesSettingsActivity> create(Provider<DataManager> mDataManagerProvider, Provider<Realm> mRealmProvider) {
    return new CitiesSettingsActivity_MembersInjector(mDataManagerProvider, mRealmProvider);
  }

  @Override
  public void injectMembers(CitiesSettingsActivity instance) {
    // Checked before any provider is called, so a null activity opens no Realm.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mDataManager = mDataManagerProvider.get();
    instance.mRealm = mRealmProvider.get();
  }

  public static void injectMDataManager(CitiesSettingsActivity instance, Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }

  public static void injectMRealm(CitiesSettingsActivity instance, Provider<Realm> mRealmProvider) {
    instance.mRealm = mRealmProvider.get();
  }
}
