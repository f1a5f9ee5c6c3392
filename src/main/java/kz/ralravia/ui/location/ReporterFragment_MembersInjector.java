/*
 * Puts an RxBus into the server field of a ReporterFragment, taken from the provider given at
 * construction. injectMembers rejects a null fragment before assigning, while the static
 * injectServer assigns directly.
 */
package kz.ralravia.ui.location;

import dagger.MembersInjector;

import javax.inject.Provider;

import kz.ralravia.bus.RxBus;

public final class ReporterFragment_MembersInjector implements MembersInjector<ReporterFragment> {
  private final Provider<RxBus> serverProvider;

  public ReporterFragment_MembersInjector(Provider<RxBus> serverProvider) {
    this.serverProvider = serverProvider;
  }

  public static MembersInjector<ReporterFragment> create(Provider<RxBus> serverProvider) {
    return new ReporterFragment_MembersInjector(serverProvider);
  }

  @Override
  public void injectMembers(ReporterFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every call, so whether fragments share one bus depends on how
    // that provider is bound.
    instance.server = serverProvider.get();
  }

  public static void injectServer(ReporterFragment instance, Provider<RxBus> serverProvider) {
    instance.server = serverProvider.get();
  }
}
