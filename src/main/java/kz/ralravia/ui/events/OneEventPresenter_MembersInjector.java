/*
 * Sets the presenter's Relap API service, which is field-injected and not a constructor argument.
 * injectMembers resolves the provider on each call and throws NullPointerException for a null
 * target; injectMRelapApiService makes the same assignment without that check. The constructor and
 * create only store the provider.
 */
package kz.ralravia.ui.events;

import dagger.MembersInjector;

import javax.inject.Provider;

import kz.ralravia.relap.api.RelapApiService;

public final class OneEventPresenter_MembersInjector implements MembersInjector<OneEventPresenter> {
    private final Provider<RelapApiService> mRelapApiServiceProvider;

    public OneEventPresenter_MembersInjector(
            Provider<RelapApiService> mRelapApiServiceProvider) {
        this.mRelapApiServiceProvider = mRelapApiServiceProvider;
    }

    public static MembersInjector<OneEventPresenter> create(
            Provider<RelapApiService> mRelapApiServiceProvider) {
        return new OneEventPresenter_MembersInjector(mRelapApiServiceProvider);
    }

    @Override
    public void injectMembers(OneEventPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mRelapApiService = mRelapApiServiceProvider.get();
    }

    public static void injectMRelapApiService(
            OneEventPresenter instance,
            Provider<RelapApiService> mRelapApiServiceProvider) {
        instance.mRelapApiService = mRelapApiServiceProvider.get();
    }
}
