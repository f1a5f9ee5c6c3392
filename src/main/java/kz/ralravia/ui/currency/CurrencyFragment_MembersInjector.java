/*
 * Sets CurrencyFragment's @Inject field from a Provider; the field is package-private so that this
 * class, in the same package, can write it. injectMembers rejects a null fragment with a
 * NullPointerException and asks the provider again on every call, so what each fragment gets
 * depends on the binding's scope. The static injectMDataManager sets the same field without the
 * null check.
 */
package kz.ralravia.ui.currency;

import dagger.MembersInjector;

import javax.inject.Provider;

import kz.ralravia.data.DataManager;

/** In the shape Dagger 2 generates (its processor does not run here). */
public final class CurrencyFragment_MembersInjector implements MembersInjector<CurrencyFragment> {
  private final Provider<DataManager> mDataManagerProvider;

  public CurrencyFragment_MembersInjector(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  public static MembersInjector<CurrencyFragment> create(Provider<DataManager> mDataManagerProvider) {
    return new CurrencyFragment_MembersInjector(mDataManagerProvider);
  }

  @Override
  public void injectMembers(CurrencyFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mDataManager = mDataManagerProvider.get();
  }

  public static void injectMDataManager(CurrencyFragment instance, Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }
}
