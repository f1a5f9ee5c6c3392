/*
 * Implements ActivityComponent by routing each inject method to a members injector built once per
 * component instance. An instance can only come from Builder, which requires an
 * ApplicationComponent; initialize wraps that component's DataManager, RxBus, Realm and
 * RelapApiService accessors in providers and hands them to the per-type injectors. Those providers
 * call back into the application component on every get(), so this class caches no instance itself
 * and any sharing comes from the application component. OneEventFragment alone receives a
 * dependency assembled in this class, a OneEventPresenter built from its own injector and the
 * DataManager provider.
 */
package kz.ralravia.injection.component;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.realm.Realm;

import javax.inject.Provider;

import kz.ralravia.bus.RxBus;
import kz.ralravia.data.DataManager;
import kz.ralravia.injection.module.ActivityModule;
import kz.ralravia.relap.api.RelapApiService;
import kz.ralravia.ui.articles.ArticlesListFragment;
import kz.ralravia.ui.articles.ArticlesListFragment_MembersInjector;
import kz.ralravia.ui.articles.OneArticleActivity;
import kz.ralravia.ui.articles.OneArticleActivity_MembersInjector;
import kz.ralravia.ui.articles.OneArticleFragment;
import kz.ralravia.ui.articles.OneArticleFragment_MembersInjector;
import kz.ralravia.ui.bookmarks.BookmarksListFragment;
import kz.ralravia.ui.bookmarks.BookmarksListFragment_MembersInjector;
import kz.ralravia.ui.comments.CommentsActivity;
import kz.ralravia.ui.comments.CommentsActivity_MembersInjector;
import kz.ralravia.ui.comments.CreateCommentDialogFragment;
import kz.ralravia.ui.comments.CreateCommentDialogFragment_MembersInjector;
import kz.ralravia.ui.conference.ConferenceListFragment;
import kz.ralravia.ui.conference.ConferenceListFragment_MembersInjector;
import kz.ralravia.ui.conference.OneConferenceActivity;
import kz.ralravia.ui.conference.OneConferenceActivity_ConferenceFragment_MembersInjector;
import kz.ralravia.ui.currency.CurrencyFragment;
import kz.ralravia.ui.currency.CurrencyFragment_MembersInjector;
import kz.ralravia.ui.events.EventsListActivity;
import kz.ralravia.ui.events.EventsListActivity_MembersInjector;
import kz.ralravia.ui.events.EventsListFragment;
import kz.ralravia.ui.events.EventsListFragment_MembersInjector;
import kz.ralravia.ui.events.OneEventActivity;
import kz.ralravia.ui.events.OneEventActivity_MembersInjector;
import kz.ralravia.ui.events.OneEventFragment;
import kz.ralravia.ui.events.OneEventFragment_MembersInjector;
import kz.ralravia.ui.events.OneEventPresenter;
import kz.ralravia.ui.events.OneEventPresenter_Factory;
import kz.ralravia.ui.events.OneEventPresenter_MembersInjector;
import kz.ralravia.ui.gallery.GalleryListFragment;
import kz.ralravia.ui.gallery.GalleryListFragment_MembersInjector;
import kz.ralravia.ui.gallery.OneGalleryActivity;
import kz.ralravia.ui.gallery.OneGalleryActivity_MembersInjector;
import kz.ralravia.ui.gallery.OneGalleryActivityEx;
import kz.ralravia.ui.gallery.OneGalleryActivityEx_MembersInjector;
import kz.ralravia.ui.gallery.OneGalleryFragment;
import kz.ralravia.ui.gallery.OneGalleryFragment_MembersInjector;
import kz.ralravia.ui.main.MainFragment;
import kz.ralravia.ui.main.MainFragment_MembersInjector;
import kz.ralravia.ui.main.TengriMainActivity;
import kz.ralravia.ui.main.TengriMainActivity_MembersInjector;
import kz.ralravia.ui.opinion.OneOpinionActivity;
import kz.ralravia.ui.opinion.OneOpinionActivity_MembersInjector;
import kz.ralravia.ui.opinion.OneOpinionFragment;
import kz.ralravia.ui.opinion.OneOpinionFragment_MembersInjector;
import kz.ralravia.ui.opinion.OpinionsListFragment;
import kz.ralravia.ui.opinion.OpinionsListFragment_MembersInjector;
import kz.ralravia.ui.settings.CitiesSettingsActivity;
import kz.ralravia.ui.settings.CitiesSettingsActivity_MembersInjector;
import kz.ralravia.ui.settings.RubricsSettingsActivity;
import kz.ralravia.ui.settings.RubricsSettingsActivity_MembersInjector;
import kz.ralravia.ui.settings.SettingsActivity;
import kz.ralravia.ui.settings.SettingsActivity_GeneralPreferenceFragment_MembersInjector;
import kz.ralravia.ui.settings.SettingsActivity_MembersInjector;
import kz.ralravia.ui.settings.SettingsActivity_NotificationPreferenceFragment_MembersInjector;
import kz.ralravia.ui.tv.OneVideoActivity;
import kz.ralravia.ui.tv.OneVideoActivity_MembersInjector;
import kz.ralravia.ui.tv.TvListFragment;
import kz.ralravia.ui.tv.TvListFragment_MembersInjector;

public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Providers that forward to the application component; each must be assigned in initialize
   * before any create call that takes it, because that call receives the field's value at that
   * moment.
   */
  private Provider<DataManager> dataManagerProvider;
  private Provider<RxBus> eventBusProvider;
  /**
   * One members injector per inject target, assigned once in initialize and reused on every call
   * to the matching inject method.
   */
  private MembersInjector<TengriMainActivity> tengriMainActivityMembersInjector;
  private Provider<Realm> realmProvider;
  private MembersInjector<MainFragment> mainFragmentMembersInjector;
  private MembersInjector<EventsListActivity> eventsListActivityMembersInjector;
  private MembersInjector<EventsListFragment> eventsListFragmentMembersInjector;
  private MembersInjector<OneEventActivity> oneEventActivityMembersInjector;
  private Provider<RelapApiService> relapApiServiceProvider;
  /**
   * Fills the presenter's own injected members from the RelapApiService provider; it is used only
   * through oneEventPresenterProvider, never directly by an inject method.
   */
  private MembersInjector<OneEventPresenter> oneEventPresenterMembersInjector;
  /**
   * Supplies OneEventPresenter objects to OneEventFragment's injector; this class adds no caching
   * around it, so the PerActivity scope does not hold a presenter here.
   */
  private Provider<OneEventPresenter> oneEventPresenterProvider;
  private MembersInjector<OneEventFragment> oneEventFragmentMembersInjector;
  private MembersInjector<ConferenceListFragment> conferenceListFragmentMembersInjector;
  private MembersInjector<OneConferenceActivity.ConferenceFragment> conferenceFragmentMembersInjector;
  private MembersInjector<OneArticleActivity> oneArticleActivityMembersInjector;
  private MembersInjector<ArticlesListFragment> articlesListFragmentMembersInjector;
  private MembersInjector<OneArticleFragment> oneArticleFragmentMembersInjector;
  private MembersInjector<BookmarksListFragment> bookmarksListFragmentMembersInjector;
  private MembersInjector<CommentsActivity> commentsActivityMembersInjector;
  private MembersInjector<CreateCommentDialogFragment> createCommentDialogFragmentMembersInjector;
  private MembersInjector<CurrencyFragment> currencyFragmentMembersInjector;
  private MembersInjector<GalleryListFragment> galleryListFragmentMembersInjector;
  private MembersInjector<OneGalleryActivity> oneGalleryActivityMembersInjector;
  private MembersInjector<OneGalleryActivityEx> oneGalleryActivityExMembersInjector;
  private MembersInjector<OneGalleryFragment> oneGalleryFragmentMembersInjector;
  private MembersInjector<OneOpinionActivity> oneOpinionActivityMembersInjector;
  private MembersInjector<OneOpinionFragment> oneOpinionFragmentMembersInjector;
  private MembersInjector<OpinionsListFragment> opinionsListFragmentMembersInjector;
  private MembersInjector<OneVideoActivity> oneVideoActivityMembersInjector;
  private MembersInjector<SettingsActivity> settingsActivityMembersInjector;
  private MembersInjector<SettingsActivity.GeneralPreferenceFragment> generalPreferenceFragmentMembersInjector;
  private MembersInjector<SettingsActivity.NotificationPreferenceFragment> notificationPreferenceFragmentMembersInjector;
  private MembersInjector<CitiesSettingsActivity> citiesSettingsActivityMembersInjector;
  private MembersInjector<RubricsSettingsActivity> rubricsSettingsActivityMembersInjector;
  private MembersInjector<TvListFragment> tvListFragmentMembersInjector;

  /**
   * Private so that Builder.build, with its application-component check, is the only way to create
   * an instance.
   */
  private DaggerActivityComponent(Builder builder) {  
    initialize(builder);
  }

  /**
   * Returns a fresh Builder; applicationComponent must be set before build, while activityModule
   * is optional.
   */
  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Runs once from the constructor and assigns every field. Order matters: a provider must be
   * assigned before the create call that takes it, or that call receives null; for example
   * realmProvider precedes mainFragmentMembersInjector, and relapApiServiceProvider, then
   * oneEventPresenterMembersInjector, then oneEventPresenterProvider all precede
   * oneEventFragmentMembersInjector.
   */
  private void initialize(final Builder builder) {  
    this.dataManagerProvider =
        new Factory<DataManager>() {
          // Copies the builder's reference once when the factory is created, so later changes to
          // the builder do not affect this provider.
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public DataManager get() {  
            // Runs on every get(); if dataManager() returns null, a NullPointerException with this
            // message is thrown at injection time, not at build time.
            return Preconditions.checkNotNull(
                applicationComponent.dataManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Same delegating pattern as dataManagerProvider, forwarding to eventBus() and checking the
    // result for null on each call.
    this.eventBusProvider =
        new Factory<RxBus>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public RxBus get() {  
            return Preconditions.checkNotNull(
                applicationComponent.eventBus(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // TengriMainActivity receives the DataManager and RxBus providers; its injector decides which
    // members they fill.
    this.tengriMainActivityMembersInjector =
        TengriMainActivity_MembersInjector.create(dataManagerProvider, eventBusProvider);

    // Assigned just before MainFragment's injector, the first one that needs Realm;
    // CitiesSettingsActivity is the only other target that takes it.
    this.realmProvider =
        new Factory<Realm>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public Realm get() {  
            return Preconditions.checkNotNull(
                applicationComponent.realm(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.mainFragmentMembersInjector =
        MainFragment_MembersInjector.create(realmProvider, eventBusProvider, dataManagerProvider);

    this.eventsListActivityMembersInjector =
        EventsListActivity_MembersInjector.create(dataManagerProvider, eventBusProvider);

    this.eventsListFragmentMembersInjector =
        EventsListFragment_MembersInjector.create(dataManagerProvider, eventBusProvider);

    this.oneEventActivityMembersInjector =
        OneEventActivity_MembersInjector.create(eventBusProvider, dataManagerProvider);

    // Only OneEventPresenter consumes RelapApiService, so this provider is assigned right before
    // the presenter's injector.
    this.relapApiServiceProvider =
        new Factory<RelapApiService>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public RelapApiService get() {  
            return Preconditions.checkNotNull(
                applicationComponent.relapApiService(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.oneEventPresenterMembersInjector =
        OneEventPresenter_MembersInjector.create(relapApiServiceProvider);

    // The presenter factory takes the presenter's members injector and the DataManager provider,
    // so both must already be assigned when this runs.
    this.oneEventPresenterProvider =
        OneEventPresenter_Factory.create(oneEventPresenterMembersInjector, dataManagerProvider);

    // OneEventFragment receives a presenter provider rather than a presenter, alongside the RxBus
    // and DataManager providers.
    this.oneEventFragmentMembersInjector =
        OneEventFragment_MembersInjector.create(
            oneEventPresenterProvider, eventBusProvider, dataManagerProvider);

    this.conferenceListFragmentMembersInjector =
        ConferenceListFragment_MembersInjector.create(dataManagerProvider, eventBusProvider);

    // The nested ConferenceFragment has its own injector taking only the DataManager provider,
    // while its enclosing OneConferenceActivity has none.
    this.conferenceFragmentMembersInjector =
        OneConferenceActivity_ConferenceFragment_MembersInjector.create(dataManagerProvider);

    this.oneArticleActivityMembersInjector =
        OneArticleActivity_MembersInjector.create(dataManagerProvider);

    this.articlesListFragmentMembersInjector =
        ArticlesListFragment_MembersInjector.create(dataManagerProvider, eventBusProvider);

    this.oneArticleFragmentMembersInjector =
        OneArticleFragment_MembersInjector.create(dataManagerProvider, eventBusProvider);

    this.bookmarksListFragmentMembersInjector =
        BookmarksListFragment_MembersInjector.create(dataManagerProvider, eventBusProvider);

    this.commentsActivityMembersInjector =
        CommentsActivity_MembersInjector.create(dataManagerProvider, eventBusProvider);

    this.createCommentDialogFragmentMembersInjector =
        CreateCommentDialogFragment_MembersInjector.create(dataManagerProvider);

    this.currencyFragmentMembersInjector =
        CurrencyFragment_MembersInjector.create(dataManagerProvider);

    this.galleryListFragmentMembersInjector =
        GalleryListFragment_MembersInjector.create(dataManagerProvider, eventBusProvider);

    this.oneGalleryActivityMembersInjector =
        OneGalleryActivity_MembersInjector.create(dataManagerProvider);

    this.oneGalleryActivityExMembersInjector =
        OneGalleryActivityEx_MembersInjector.create(dataManagerProvider);

    // OneGalleryFragment is the only gallery target that takes the RxBus provider without the
    // DataManager provider.
    this.oneGalleryFragmentMembersInjector =
        OneGalleryFragment_MembersInjector.create(eventBusProvider);

    this.oneOpinionActivityMembersInjector =
        OneOpinionActivity_MembersInjector.create(dataManagerProvider);

    this.oneOpinionFragmentMembersInjector =
        OneOpinionFragment_MembersInjector.create(dataManagerProvider, eventBusProvider);

    this.opinionsListFragmentMembersInjector =
        OpinionsListFragment_MembersInjector.create(dataManagerProvider, eventBusProvider);

    this.oneVideoActivityMembersInjector =
        OneVideoActivity_MembersInjector.create(dataManagerProvider);

    // SettingsActivity takes only the RxBus provider; its two nested preference fragments get
    // their own injectors below.
    this.settingsActivityMembersInjector =
        SettingsActivity_MembersInjector.create(eventBusProvider);

    this.generalPreferenceFragmentMembersInjector =
        SettingsActivity_GeneralPreferenceFragment_MembersInjector.create(dataManagerProvider);

    this.notificationPreferenceFragmentMembersInjector =
        SettingsActivity_NotificationPreferenceFragment_MembersInjector.create(
            dataManagerProvider, eventBusProvider);

    // Realm reaches this activity through the same delegating provider that MainFragment uses.
    this.citiesSettingsActivityMembersInjector =
        CitiesSettingsActivity_MembersInjector.create(dataManagerProvider, realmProvider);

    this.rubricsSettingsActivityMembersInjector =
        RubricsSettingsActivity_MembersInjector.create(dataManagerProvider);

    this.tvListFragmentMembersInjector =
        TvListFragment_MembersInjector.create(dataManagerProvider, eventBusProvider);
  }

  /**
   * Each inject method hands the object to its prebuilt injector; only members declared on the
   * parameter type and its supertypes are filled, so a subclass needs its own method for its own
   * members.
   */
  @Override
  public void inject(TengriMainActivity activity) {  
    tengriMainActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MainFragment fragment) {  
    mainFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(EventsListActivity activity) {  
    eventsListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(EventsListFragment fragment) {  
    eventsListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(OneEventActivity activity) {  
    oneEventActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(OneEventFragment fragment) {  
    oneEventFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Uses the library's no-op members injector, so calling this leaves the activity unchanged.
   */
  @Override
  public void inject(OneConferenceActivity activity) {  
    MembersInjectors.<OneConferenceActivity>noOp().injectMembers(activity);
  }

  @Override
  public void inject(ConferenceListFragment fragment) {  
    conferenceListFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Injecting the outer OneConferenceActivity does not reach this fragment, so the fragment has to
   * be passed here itself.
   */
  @Override
  public void inject(OneConferenceActivity.ConferenceFragment fragment) {  
    conferenceFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(OneArticleActivity activity) {  
    oneArticleActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ArticlesListFragment fragment) {  
    articlesListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(OneArticleFragment fragment) {  
    oneArticleFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(BookmarksListFragment fragment) {  
    bookmarksListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(CommentsActivity activity) {  
    commentsActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CreateCommentDialogFragment fragment) {  
    createCommentDialogFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(CurrencyFragment fragment) {  
    currencyFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(GalleryListFragment fragment) {  
    galleryListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(OneGalleryActivity activity) {  
    oneGalleryActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Kept apart from inject(OneGalleryActivity); both injectors take just the DataManager provider.
   */
  @Override
  public void inject(OneGalleryActivityEx ex) {  
    oneGalleryActivityExMembersInjector.injectMembers(ex);
  }

  @Override
  public void inject(OneGalleryFragment fragment) {  
    oneGalleryFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(OneOpinionActivity activity) {  
    oneOpinionActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(OneOpinionFragment fragment) {  
    oneOpinionFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(OpinionsListFragment fragment) {  
    opinionsListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(OneVideoActivity activity) {  
    oneVideoActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SettingsActivity activity) {  
    settingsActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SettingsActivity.GeneralPreferenceFragment fragment) {  
    generalPreferenceFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SettingsActivity.NotificationPreferenceFragment fragment) {  
    notificationPreferenceFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(CitiesSettingsActivity activity) {  
    citiesSettingsActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(RubricsSettingsActivity activity) {  
    rubricsSettingsActivityMembersInjector.injectMembers(activity);
  }

  /**
   * TvListFragment takes the DataManager and RxBus providers, like the other list fragments in
   * this component.
   */
  @Override
  public void inject(TvListFragment fragment) {  
    tvListFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Collects the single required dependency; one builder may call build several times, giving
   * separate components that share the same application component.
   */
  public static final class Builder {
    /**
     * Null until applicationComponent(...) is called; read by build and copied into each provider
     * during initialize.
     */
    private ApplicationComponent applicationComponent;

    private Builder() {  
    }

    /**
     * Fails fast on a missing dependency, e.g. calling build() without applicationComponent throws
     * IllegalStateException with the message "kz.ralravia.injection.component.ApplicationComponent
     * must be set".
     */
    public ActivityComponent build() {  
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    /**
     * The argument is null-checked and then discarded; no binding in initialize comes from the
     * module, so passing one changes nothing.
     */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {  
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Required setter; a null argument throws NullPointerException immediately, and a second call
     * replaces the earlier value.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {  
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
