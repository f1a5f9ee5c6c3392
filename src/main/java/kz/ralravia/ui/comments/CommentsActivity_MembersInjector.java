/*
 * Dagger members injector that fills CommentsActivity's two @Inject fields, mDataManager and
 * mEventBus, from providers supplied at construction.
 */
package kz.ralravia.ui.comments;

import dagger.MembersInjector;

import javax.inject.Provider;

import kz.ralravia.bus.RxBus;
import kz.ralravia.data.DataManager;

public final class CommentsActivity_MembersInjector implements MembersInjector<CommentsActivity> {
    private final Provider<DataManager> mDataManagerProvider;
    private final Provider<RxBus> mEventBusProvider;

    public CommentsActivity_MembersInjector(
            Provider<DataManager> mDataManagerProvider, Provider<RxBus> mEventBusProvider) {
        this.mDataManagerProvider = mDataManagerProvider;
        this.mEventBusProvider = mEventBusProvider;
    }

    public static MembersInjector<CommentsActivity> create(
            Provider<DataManager> mDataManagerProvider, Provider<RxBus> mEventBusProvider) {
        return new CommentsActivity_MembersInjector(mDataManagerProvider, mEventBusProvider);
    }

    @Override
    public void injectMembers(CommentsActivity instance) {
        // A null target is rejected before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each field gets the result of a fresh get call on its provider, so the provider decides
        // whether activities share an instance.
        instance.mDataManager = mDataManagerProvider.get();
        instance.mEventBus = mEventBusProvider.get();
    }

    /**
     * These static helpers set a single field from a provider, for callers that inject one field
     * at a time.
     */
    public static void injectMDataManager(
            CommentsActivity instance, Provider<DataManager> mDataManagerProvider) {
        instance.mDataManager = mDataManagerProvider.get();
    }

    public static void injectMEventBus(
            CommentsActivity instance, Provider<RxBus> mEventBusProvider) {
        instance.mEventBus = mEventBusProvider.get();
    }
}
