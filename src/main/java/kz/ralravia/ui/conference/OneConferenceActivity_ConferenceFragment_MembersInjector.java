/*
 * Dagger member injector that sets ConferenceFragment's package-visible mDataManager from a
 * provider. injectMembers rejects a null fragment with a NullPointerException, while the static
 * injectMDataManager assigns the field without that check.
 */
package kz.ralravia.ui.conference;

import dagger.MembersInjector;

import javax.inject.Provider;

import kz.ralravia.data.DataManager;

public final class OneConferenceActivity_ConferenceFragment_MembersInjector
    implements MembersInjector<OneConferenceActivity.ConferenceFragment> {
  private final Provider<DataManager> mDataManagerProvider;

  public OneConferenceActivity_ConferenceFragment_MembersInjector(
      Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  public static MembersInjector<OneConferenceActivity.ConferenceFragment> create(
      Provider<DataManager> mDataManagerProvider) {
    return new OneConferenceActivity_ConferenceFragment_MembersInjector(mDataManagerProvider);
  }

  @Override
  public void injectMembers(OneConferenceActivity.ConferenceFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() on the provider, so whether fragments share one DataManager
    // depends on how that provider is scoped.
    instance.mDataManager = mDataManagerProvider.get();
  }

  public static void injectMDataManager(
      OneConferenceActivity.ConferenceFragment instance,
      Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }
}
