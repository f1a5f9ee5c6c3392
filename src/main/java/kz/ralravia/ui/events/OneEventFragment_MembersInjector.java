/*
 * Fills the fragment's three injected fields from their providers. injectMembers sets all three,
 * calling get() on each provider for every injection, and rejects a null target with a
 * NullPointerException. Each static inject method sets one field, without the null check. The
 * constructor and create only store the providers, so nothing is resolved until injection.
 */
package kz.ralravia.ui.events;

import dagger.MembersInjector;

import javax.inject.Provider;

import kz.ralravia.bus.RxBus;
import kz.ralravia.data.DataManager;

public final class OneEventFragment_MembersInjector implements MembersInjector<OneEventFragment> {
    private final Provider<OneEventPresenter> mOneEventPresenterProvider;
    private final Provider<RxBus> mEventBusProvider;
    private final Provider<DataManager> mDataManagerProvider;

    public OneEventFragment_MembersInjector(
            Provider<OneEventPresenter> mOneEventPresenterProvider,
            Provider<RxBus> mEventBusProvider,
            Provider<DataManager> mDataManagerProvider) {
        this.mOneEventPresenterProvider = mOneEventPresenterProvider;
        this.mEventBusProvider = mEventBusProvider;
        this.mDataManagerProvider = mDataManagerProvider;
    }

    public static MembersInjector<OneEventFragment> create(
            Provider<OneEventPresenter> mOneEventPresenterProvider,
            Provider<RxBus> mEventBusProvider,
            Provider<DataManager> mDataManagerProvider) {
        return new OneEventFragment_MembersInjector(
                mOneEventPresenterProvider, mEventBusProvider, mDataManagerProvider);
    }

    /**
     * Assigns the fields directly, which works only because the fragment declares them
     * package-private in this same package.
     */
    @Override
    public void injectMembers(OneEventFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mOneEventPresenter = mOneEventPresenterProvider.get();
        instance.mEventBus = mEventBusProvider.get();
        instance.mDataManager = mDataManagerProvider.get();
    }

    public static void injectMOneEventPresenter(
            OneEventFragment instance,
            Provider<OneEventPresenter> mOneEventPresenterProvider) {
        instance.mOneEventPresenter = mOneEventPresenterProvider.get();
    }

    public static void injectMEventBus(
            OneEventFragment instance,
            Provider<RxBus> mEventBusProvider) {
        instance.mEventBus = mEventBusProvider.get();
    }

    public static void injectMDataManager(
            OneEventFragment instance,
            Provider<DataManager> mDataManagerProvider) {
        instance.mDataManager = mDataManagerProvider.get();
    }
}
