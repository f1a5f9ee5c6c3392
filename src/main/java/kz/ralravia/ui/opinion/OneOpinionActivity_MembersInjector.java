/*
 * Fills OneOpinionActivity's mDataManager field from a provider. injectMembers rejects a null
 * instance, while the static injectMDataManager sets the field with no check.
 */
package kz.ralravia.ui.opinion;

import dagger.MembersInjector;

import javax.inject.Provider;

import kz.ralravia.data.DataManager;

public final class OneOpinionActivity_MembersInjector implements MembersInjector<OneOpinionActivity> {
  private final Provider<DataManager> mDataManagerProvider;

  public OneOpinionActivity_MembersInjector(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  public static MembersInjector<OneOpinionActivity> create(Provider<DataManager> mDataManagerProvider) {
    return new OneOpinionActivity_MembersInjector(mDataManagerProvider);
  }

  @Override
  public void injectMembers(OneOpinionActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Asks the provider on every injection; whether the result is shared depends on the provider.
    instance.mDataManager = mDataManagerProvider.get();
  }

  public static void injectMDataManager(
      OneOpinionActivity instance, Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }
}
