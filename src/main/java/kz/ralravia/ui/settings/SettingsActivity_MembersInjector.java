/*
 * Sets SettingsActivity's mEventBus field from an RxBus Provider, through injectMembers or the
 * static injectMEventBus helper.
 */
package kz.ralravia.ui.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import kz.ralravia.bus.RxBus;

/** In the shape Dagger 2 generates (its processor does not run here). */
public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<RxBus> mEventBusProvider;

  public SettingsActivity_MembersInjector(Provider<RxBus> mEventBusProvider) {
    this.mEventBusProvider = mEventBusProvider;
  }

  public static MembersInjector<SettingsActivity> create(Provider<RxBus> mEventBusProvider) {
    return new SettingsActivity_MembersInjector(mEventBusProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // A null activity ends in a NullPointerException before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // There is one get() per call, so whether activities share a bus follows the provider's scope.
    instance.mEventBus = mEventBusProvider.get();
  }

  /**
   * This helper has no null check.
   */
  public static void injectMEventBus(SettingsActivity instance, Provider<RxBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }
}
