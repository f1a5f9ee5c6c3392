/*
 * Sets OneArticleActivity's single @Inject field, mDataManager, from its provider. injectMembers
 * rejects a null activity first, while the static helper sets the field without that check.
 */
package kz.ralravia.ui.articles;

import dagger.MembersInjector;

import javax.inject.Provider;

import kz.ralravia.data.DataManager;

public final class OneArticleActivity_MembersInjector implements MembersInjector<OneArticleActivity> {
  private final Provider<DataManager> mDataManagerProvider;

  public OneArticleActivity_MembersInjector(Provider<DataManager> mDataManagerProvider) {  
    this.mDataManagerProvider = mDataManagerProvider;
  }

  public static MembersInjector<OneArticleActivity> create(Provider<DataManager> mDataManagerProvider) {  
      return new OneArticleActivity_MembersInjector(mDataManagerProvider);
  }

  @Override
  public void injectMembers(OneArticleActivity instance) {  
    // The null check runs before the provider is called, so a null activity fails without asking
    // the provider for anything.
    if (instance == null) {      
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mDataManager = mDataManagerProvider.get();
  }

  public static void injectMDataManager(OneArticleActivity instance, Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }
}
