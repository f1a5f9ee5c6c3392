/*
 * Sets the injected mDataManager on OneGalleryActivityEx from a Provider, either through a
 * MembersInjector instance or through the static injectMDataManager. injectMembers rejects a null
 * activity with NullPointerException; the static method has no such check.
 */
package kz.ralravia.ui.gallery;

import dagger.MembersInjector;

import javax.inject.Provider;

import kz.ralravia.data.DataManager;

public final class OneGalleryActivityEx_MembersInjector implements MembersInjector<OneGalleryActivityEx> {
  private final Provider<DataManager> mDataManagerProvider;

  public OneGalleryActivityEx_MembersInjector(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  public static MembersInjector<OneGalleryActivityEx> create(
      Provider<DataManager> mDataManagerProvider) {
    return new OneGalleryActivityEx_MembersInjector(mDataManagerProvider);
  }

  @Override
  public void injectMembers(OneGalleryActivityEx instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on each call, so whether activities share one DataManager depends on
    // how it is bound.
    instance.mDataManager = mDataManagerProvider.get();
  }

  public static void injectMDataManager(OneGalleryActivityEx instance,
      Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }
}
