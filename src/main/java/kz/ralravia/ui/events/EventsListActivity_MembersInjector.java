/*
 * Writes EventsListActivity's two package-private @Inject fields, the DataManager and the RxBus,
 * from their Providers. injectMembers throws a NullPointerException for a null activity, then sets
 * mDataManager before mEventBus. It calls each provider anew, so every injection gets whatever
 * instance that binding's scope yields. The static injectMDataManager and injectMEventBus set one
 * field each, without the null check.
 */
package kz.ralravia.ui.events;

import dagger.MembersInjector;

import javax.inject.Provider;

import kz.ralravia.bus.RxBus;
import kz.ralravia.data.DataManager;

/** In the shape Dagger 2 generates (its processor does not run here). */
public final class EventsListActivity_MembersInjector implements MembersInjector<EventsListActivity> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<RxBus> mEventBusProvider;

  public EventsListActivity_MembersInjector(Provider<DataManager> mDataManagerProvider, Provider<RxBus> mEventBusProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mEventBusProvider = mEventBusProvider;
  }

  public static MembersInjector<EventsListActivity> create(Provider<DataManager> mDataManagerProvider, Provider<RxBus> mEventBusProvider) {
    return new EventsListActivity_MembersInjector(mDataManagerProvider, mEventBusProvider);
  }

  @Override
  public void injectMembers(EventsListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mDataManager = mDataManagerProvider.get();
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMDataManager(EventsListActivity instance, Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }

  public static void injectMEventBus(EventsListActivity instance, Provider<RxBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }
}
