/*
 * Fills the fragment's two injected fields from providers: injectMembers takes a DataManager and
 * an RxBus and writes them directly into the fields, which works only because EventsListFragment
 * leaves them non-private in this package.
 */
package kz.ralravia.ui.events;

import dagger.MembersInjector;

import javax.inject.Provider;

import kz.ralravia.bus.RxBus;
import kz.ralravia.data.DataManager;

public final class EventsListFragment_MembersInjector implements MembersInjector<EventsListFragment> {
    private final Provider<DataManager> mDataManagerProvider;

    private final Provider<RxBus> mEventBusProvider;

    public EventsListFragment_MembersInjector(Provider<DataManager> mDataManagerProvider, Provider<RxBus> mEventBusProvider) {
        this.mDataManagerProvider = mDataManagerProvider;
        this.mEventBusProvider = mEventBusProvider;
    }


    public static MembersInjector<EventsListFragment> create(Provider<DataManager> mDataManagerProvider, Provider<RxBus> mEventBusProvider) {
        return new EventsListFragment_MembersInjector(mDataManagerProvider, mEventBusProvider);
    }

    @Override
    public void injectMembers(EventsListFragment instance) {
        // A null target is rejected before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mDataManager = mDataManagerProvider.get();
        instance.mEventBus = mEventBusProvider.get();
    }

    /**
     * Each static helper sets one field, taking a fresh value from the provider on every call.
     */
    public static void injectMDataManager(EventsListFragment instance, Provider<DataManager> mDataManagerProvider) {
        instance.mDataManager = mDataManagerProvider.get();
    }

    public static void injectMEventBus(EventsListFragment instance, Provider<RxBus> mEventBusProvider) {
        instance.mEventBus = mEventBusProvider.get();
    }
}
