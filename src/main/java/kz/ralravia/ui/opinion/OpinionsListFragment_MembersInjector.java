/*
 * Dagger members injector that fills the two @Inject fields of OpinionsListFragment from the
 * providers it was built with. injectMembers sets both in one call; each static helper sets a
 * single field.
 */
package kz.ralravia.ui.opinion;

import dagger.MembersInjector;

import javax.inject.Provider;

import kz.ralravia.bus.RxBus;
import kz.ralravia.data.DataManager;

public final class OpinionsListFragment_MembersInjector implements MembersInjector<OpinionsListFragment> {
  private final Provider<DataManager> mDataManagerProvider;
  private final Provider<RxBus> mEventBusProvider;

  public OpinionsListFragment_MembersInjector(Provider<DataManager> mDataManagerProvider, Provider<RxBus> mEventBusProvider) {  
    this.mDataManagerProvider = mDataManagerProvider;
    this.mEventBusProvider = mEventBusProvider;
  }

  public static MembersInjector<OpinionsListFragment> create(Provider<DataManager> mDataManagerProvider, Provider<RxBus> mEventBusProvider) {  
      return new OpinionsListFragment_MembersInjector(mDataManagerProvider, mEventBusProvider);
  }

  @Override
  public void injectMembers(OpinionsListFragment instance) {  
    // Rejects a null target before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mDataManager = mDataManagerProvider.get();
    instance.mEventBus = mEventBusProvider.get();
  }

  /**
   * Sets only mDataManager, calling get() on the given provider once.
   */
  public static void injectMDataManager(OpinionsListFragment instance, Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }

  /**
   * Sets only mEventBus, calling get() on the given provider once.
   */
  public static void injectMEventBus(OpinionsListFragment instance, Provider<RxBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }
}
