/*
 * Builds an OneEventPresenter on each get() call. It constructs the presenter with a DataManager
 * from its provider, then runs the members injector so the field-injected Relap service is set
 * before the instance is returned. create only wraps the two arguments.
 */
package kz.ralravia.ui.events;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import kz.ralravia.data.DataManager;

public final class OneEventPresenter_Factory implements Factory<OneEventPresenter> {
    private final MembersInjector<OneEventPresenter> oneEventPresenterMembersInjector;
    private final Provider<DataManager> dataManagerProvider;

    public OneEventPresenter_Factory(
            MembersInjector<OneEventPresenter> oneEventPresenterMembersInjector,
            Provider<DataManager> dataManagerProvider) {
        this.oneEventPresenterMembersInjector = oneEventPresenterMembersInjector;
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public OneEventPresenter get() {
        // No instance is cached here; each call returns a new presenter.
        return MembersInjectors.injectMembers(
                oneEventPresenterMembersInjector, new OneEventPresenter(dataManagerProvider.get()));
    }

    public static Factory<OneEventPresenter> create(
            MembersInjector<OneEventPresenter> oneEventPresenterMembersInjector,
            Provider<DataManager> dataManagerProvider) {
        return new OneEventPresenter_Factory(oneEventPresenterMembersInjector, dataManagerProvider);
    }
}
