/*
 * Fills the two @Inject fields of GalleryListFragment from providers. create wraps a pair of
 * providers. Each injectMembers call takes a fresh value from each provider and writes it straight
 * into the package-visible fields. The static inject methods set one field from one provider.
 */
package kz.ralravia.ui.gallery;

import dagger.MembersInjector;

import javax.inject.Provider;

import kz.ralravia.bus.RxBus;
import kz.ralravia.data.DataManager;

public final class GalleryListFragment_MembersInjector implements MembersInjector<GalleryListFragment> {

    private final Provider<DataManager> mDataManagerProvider;
    private final Provider<RxBus> mEventBusProvider;

    public GalleryListFragment_MembersInjector(Provider<DataManager> dataManagerProvider, Provider<RxBus> eventBusProvider) {
        this.mDataManagerProvider = dataManagerProvider;
        this.mEventBusProvider = eventBusProvider;
    }

    public static MembersInjector<GalleryListFragment> create(Provider<DataManager> dataManagerProvider, Provider<RxBus> eventBusProvider) {
        return new GalleryListFragment_MembersInjector(dataManagerProvider, eventBusProvider);
    }

    @Override
    public void injectMembers(GalleryListFragment instance) {
        // A null fragment is rejected before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.mDataManager = mDataManagerProvider.get();
            instance.mEventBus = mEventBusProvider.get();
        }
    }

    /**
     * Sets only mDataManager and leaves mEventBus as it was.
     */
    public static void injectMDataManager(GalleryListFragment instance, Provider<DataManager> dataManagerProvider) {
        instance.mDataManager = dataManagerProvider.get();
    }

    public static void injectMEventBus(GalleryListFragment instance, Provider<RxBus> eventBusProvider) {
        instance.mEventBus = eventBusProvider.get();
    }
}
