/*
 * Sets the two @Inject fields of ArticlesListFragment from their providers. The fields are
 * package-private, so this class in the same package can assign them directly. injectMembers sets
 * both fields, while each static helper sets one field and skips the null check.
 */
package kz.ralravia.ui.articles;

import dagger.MembersInjector;

import javax.inject.Provider;

import kz.ralravia.bus.RxBus;
import kz.ralravia.data.DataManager;

public final class ArticlesListFragment_MembersInjector implements MembersInjector<ArticlesListFragment> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<RxBus> mEventBusProvider;

  public ArticlesListFragment_MembersInjector(Provider<DataManager> mDataManagerProvider, Provider<RxBus> mEventBusProvider) {  
    this.mDataManagerProvider = mDataManagerProvider;  
    this.mEventBusProvider = mEventBusProvider;
  }

  public static MembersInjector<ArticlesListFragment> create(Provider<DataManager> mDataManagerProvider, Provider<RxBus> mEventBusProvider) {  
      return new ArticlesListFragment_MembersInjector(mDataManagerProvider, mEventBusProvider);
  }

  @Override
  public void injectMembers(ArticlesListFragment instance) {  
    // A null fragment is rejected before any provider is asked for a value.
    if (instance == null) {      
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh get() is made for each injection, so each fragment instance receives whatever the
    // provider returns at that moment.
    instance.mDataManager = mDataManagerProvider.get();
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMDataManager(ArticlesListFragment instance, Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }

  public static void injectMEventBus(ArticlesListFragment instance, Provider<RxBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }
}
