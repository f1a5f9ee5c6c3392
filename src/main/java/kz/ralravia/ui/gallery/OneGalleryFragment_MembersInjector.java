/*
 * Sets the injected mEventBus on OneGalleryFragment from a Provider, either through a
 * MembersInjector instance or through the static injectMEventBus. injectMembers rejects a null
 * fragment with NullPointerException; the static method has no such check.
 */
package kz.ralravia.ui.gallery;

import dagger.MembersInjector;

import javax.inject.Provider;

import kz.ralravia.bus.RxBus;

public final class OneGalleryFragment_MembersInjector implements MembersInjector<OneGalleryFragment> {
  private final Provider<RxBus> mEventBusProvider;

  public OneGalleryFragment_MembersInjector(Provider<RxBus> mEventBusProvider) {
    this.mEventBusProvider = mEventBusProvider;
  }

  public static MembersInjector<OneGalleryFragment> create(Provider<RxBus> mEventBusProvider) {
    return new OneGalleryFragment_MembersInjector(mEventBusProvider);
  }

  @Override
  public void injectMembers(OneGalleryFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on each call, so whether fragments share one RxBus depends on how it
    // is bound.
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMEventBus(OneGalleryFragment instance,
      Provider<RxBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }
}
