/*
 * Declares the activity-scoped injector: each inject method names a concrete activity or fragment
 * type whose members can be filled from this component. It depends on ApplicationComponent, so the
 * only application-level objects available here are those that component exposes through its
 * provision methods, plus whatever ActivityModule binds. Members-injection methods match the
 * declared parameter type, so a type missing from this list, including a subclass of a listed one,
 * cannot have its own injected members filled through it. Nested classes such as
 * ConferenceFragment and the two SettingsActivity preference fragments are separate targets.
 */
package kz.ralravia.injection.component;

import dagger.Component;

import kz.ralravia.injection.PerActivity;
import kz.ralravia.injection.module.ActivityModule;
import kz.ralravia.ui.articles.ArticlesListFragment;
import kz.ralravia.ui.articles.OneArticleActivity;
import kz.ralravia.ui.articles.OneArticleFragment;
import kz.ralravia.ui.bookmarks.BookmarksListFragment;
import kz.ralravia.ui.comments.CommentsActivity;
import kz.ralravia.ui.comments.CreateCommentDialogFragment;
import kz.ralravia.ui.conference.ConferenceListFragment;
import kz.ralravia.ui.conference.OneConferenceActivity;
import kz.ralravia.ui.currency.CurrencyFragment;
import kz.ralravia.ui.events.EventsListActivity;
import kz.ralravia.ui.events.EventsListFragment;
import kz.ralravia.ui.events.OneEventActivity;
import kz.ralravia.ui.events.OneEventFragment;
import kz.ralravia.ui.gallery.GalleryListFragment;
import kz.ralravia.ui.gallery.OneGalleryActivity;
import kz.ralravia.ui.gallery.OneGalleryActivityEx;
import kz.ralravia.ui.gallery.OneGalleryFragment;
import kz.ralravia.ui.main.MainFragment;
import kz.ralravia.ui.main.TengriMainActivity;
import kz.ralravia.ui.opinion.OneOpinionActivity;
import kz.ralravia.ui.opinion.OneOpinionFragment;
import kz.ralravia.ui.opinion.OpinionsListFragment;
import kz.ralravia.ui.settings.CitiesSettingsActivity;
import kz.ralravia.ui.settings.RubricsSettingsActivity;
import kz.ralravia.ui.settings.SettingsActivity;
import kz.ralravia.ui.tv.OneVideoActivity;
import kz.ralravia.ui.tv.TvListFragment;

/**
 * The PerActivity scope lets bindings in this component or in ActivityModule be marked to live as
 * long as one component instance.
 */
@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {

    void inject(TengriMainActivity activity);

    void inject(MainFragment fragment);

    void inject(EventsListActivity activity);

    void inject(EventsListFragment fragment);

    void inject(OneEventActivity activity);

    void inject(OneEventFragment fragment);

    void inject(OneConferenceActivity activity);

    void inject(ConferenceListFragment fragment);

    /**
     * The nested fragment is listed on its own because injecting OneConferenceActivity fills
     * nothing inside it.
     */
    void inject(OneConferenceActivity.ConferenceFragment fragment);

    void inject(OneArticleActivity activity);

    void inject(ArticlesListFragment fragment);

    void inject(OneArticleFragment fragment);

    void inject(BookmarksListFragment fragment);

    void inject(CommentsActivity activity);

    void inject(CreateCommentDialogFragment fragment);

    void inject(CurrencyFragment fragment);

    void inject(GalleryListFragment fragment);

    void inject(OneGalleryActivity activity);

    void inject(OneGalleryActivityEx ex);

    void inject(OneGalleryFragment fragment);

    void inject(OneOpinionActivity activity);

    void inject(OneOpinionFragment fragment);

    void inject(OpinionsListFragment fragment);

    void inject(OneVideoActivity activity);

    void inject(SettingsActivity activity);

    void inject(SettingsActivity.GeneralPreferenceFragment fragment);

    void inject(SettingsActivity.NotificationPreferenceFragment fragment);

    void inject(CitiesSettingsActivity activity);

    void inject(RubricsSettingsActivity activity);

    void inject(TvListFragment fragment);

}
