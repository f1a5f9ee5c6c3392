/*
 * Sets the injected mDataManager on OneGalleryActivity from a Provider, either through a
 * MembersInjector instance or through the static injectMDataManager. injectMembers rejects a null
 * activity with NullPointerException; the static method has no such check.
 */
package kz.ralravia.ui.gallery;

import dagger.MembersInjector;

import javax.inject.Provider;

import kz.ralravia.data.DataManager;

public final class OneGalleryActivity_MembersInjector implements MembersInjector<OneGalleryActivity> {
  private final Provider<DataManager> mDataManagerProvider;

  public OneGalleryActivity_MembersInjector(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  public static MembersInjector<OneGalleryActivity> create(
      Provider<DataManager> mDataManagerProvider) {
    return new OneGalleryActivity_MembersInjector(mDataManagerProvider);
  }

  @Override
  public void injectMembers(OneGalleryActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on each call, so whether instances share one DataManager depends on
    // its binding.
    instance.mDataManager = mDataManagerProvider.get();
  }

  public static void injectMDataManager(OneGalleryActivity instance,
      Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }
}
