/*
 * Fills the two @Inject fields of BookmarksListFragment, mDataManager and mEventBus, from the
 * providers given at construction. injectMembers throws a NullPointerException for a null
 * fragment, then calls get once on each provider. The two static methods each set a single field
 * from its provider, leaving the other field unchanged. Whether get hands out one shared object or
 * a new one each time depends on the providers supplied.
 */
package kz.ralravia.ui.bookmarks;

import dagger.MembersInjector;

import javax.inject.Provider;

import kz.ralravia.bus.RxBus;
import kz.ralravia.data.DataManager;

public final class BookmarksListFragment_MembersInjector implements MembersInjector<BookmarksListFragment> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<RxBus> mEventBusProvider;

  public BookmarksListFragment_MembersInjector(
      Provider<DataManager> mDataManagerProvider, Provider<RxBus> mEventBusProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mEventBusProvider = mEventBusProvider;
  }

  public static MembersInjector<BookmarksListFragment> create(
      Provider<DataManager> mDataManagerProvider, Provider<RxBus> mEventBusProvider) {
    return new BookmarksListFragment_MembersInjector(mDataManagerProvider, mEventBusProvider);
  }

  @Override
  public void injectMembers(BookmarksListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mDataManager = mDataManagerProvider.get();
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMDataManager(
      BookmarksListFragment instance, Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }

  /**
   * Sets only mEventBus, from one get call on the provider.
   */
  public static void injectMEventBus(
      BookmarksListFragment instance, Provider<RxBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }
}
