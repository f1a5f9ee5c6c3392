/*
 * Central data access point that ties together the local database helper, the preferences and the
 * remote API service, and exposes Rx observables built from them. Network results for rubrics and
 * weather cities are written through to the database as they arrive, and cached rubrics are read
 * locally before falling back to the network. Several methods merge parallel requests with zip or
 * combineLatest into one result. The bookmark methods wrap the database helper and show a toast
 * only when it reports success. init must run before any other method, because every call goes
 * through the three helper fields it sets.
 */
package kz.ralravia.data;

import android.content.Context;
import android.widget.Toast;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import kz.ralravia.R;
import kz.ralravia.TengriApp;
import kz.ralravia.data.local.DatabaseHelper;
import kz.ralravia.data.local.PreferencesHelper;
import kz.ralravia.data.model.Article;
import kz.ralravia.data.model.ArticleRow;
import kz.ralravia.data.model.BaseItem;
import kz.ralravia.data.model.Board;
import kz.ralravia.data.model.Event;
import kz.ralravia.data.model.Opinion;
import kz.ralravia.data.model.OpinionRow;
import kz.ralravia.data.model.RegStatus;
import kz.ralravia.data.model.Rubric;
import kz.ralravia.data.model.RubricSettings;
import kz.ralravia.data.model.Video;
import kz.ralravia.data.model.conference.ConferenceRow;
import kz.ralravia.data.model.gallery.GalleryRow;
import kz.ralravia.data.model.weather.Weather;
import kz.ralravia.data.model.weather.WeatherCity;
import kz.ralravia.data.remote.ApiService;
import kz.ralravia.utils.Utils;

import okhttp3.ResponseBody;

import org.jsoup.Jsoup;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.functions.Func4;

import timber.log.Timber;

@Singleton
public class DataManager {

    /**
     * Shared instance used by the static get; it is separate from any instance the injector builds
     * through the public constructor.
     */
    private static DataManager instance;

    /**
     * Creates the instance lazily on the first call; the Context passed on any later call is
     * ignored.
     */
    public static DataManager get(Context context) {
        if (instance == null) {
            instance = new DataManager(context);
        }
        return instance;
    }

    private DatabaseHelper mDatabaseHelper;
    private PreferencesHelper mPreferencesHelper;
    private ApiService mApiService;

    @Inject
    public DataManager(Context context) {
        init(context);
    }

    /**
     * The language code is read from preferences only here, so the API service keeps the value it
     * had when init ran; calling init again rebuilds the service with the current code.
     */
    public void init(Context context) {
        mDatabaseHelper = DatabaseHelper.get();
        mPreferencesHelper = PreferencesHelper.getInstance(context);
        mApiService = ApiService.Factory.create(context.getCacheDir(), mPreferencesHelper.getAppLangCode(), TengriApp.isApiTest);
    }

    public PreferencesHelper getPreferencesHelper() {
        return mPreferencesHelper;
    }

    public DatabaseHelper getDatabaseHelper() {
        return mDatabaseHelper;
    }

    public ApiService getApiService() {
        return mApiService;
    }

    public Observable<List<Rubric>> getRubrics() {
        // Each emitted list replaces the stored rubrics: the old rows are removed before the new
        // ones are added, so the database holds only the latest server list.
        return mApiService.getRubrics()
                .doOnNext(new Action1<List<Rubric>>() {
                    @Override
                    public void call(List<Rubric> rubrics) {
                        mDatabaseHelper.removeRubrics();
                        mDatabaseHelper.addRubrics(rubrics);
                    }
                });
    }

    public Observable<Event> getEvent(long eventId) {
        // zip waits for both requests and emits one merged Event; if either request fails, the
        // whole observable fails.
        return Observable.zip(
                mApiService.getEvent(eventId),
                mApiService.getEventLegacy(eventId),
                new Func2<Event, Event, Event>() {
                    @Override
                    public Event call(Event event, Event legacyEvent) {
                        // use owners field from legacy
                        event.setOwners(legacyEvent.getOwners());
                        return event;
                    }
                });
    }

    public Observable<List<Video>> getLiveVideos() {
        // Any error becomes an empty completion, so subscribers get neither a value nor an error
        // when live videos can't be loaded.
        return mApiService.getLives()
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends List<Video>>>() {
                    @Override
                    public Observable<? extends List<Video>> call(Throwable throwable) {
                        return Observable.empty();
                    }
                });
    }

    public Observable<RegStatus> getRegStatus(Context context) {
        String instanceId = String.valueOf(PreferencesHelper.getInstance(context).getInstanceId(context));
        // As with live videos, a failed request completes without emitting instead of signalling
        // an error.
        return mApiService.getRegStatus(instanceId).onErrorResumeNext(new Func1<Throwable, Observable<? extends RegStatus>>() {
            @Override
            public Observable<? extends RegStatus> call(Throwable throwable) {
                return Observable.empty();
            }
        });
    }

    public Observable<List<Video>> getAllVideos() {
        // concat subscribes to the regular video list only after the live list completes; because
        // getLiveVideos swallows its errors, a failure there still lets the regular list load.
        return Observable.concat(getLiveVideos(), mApiService.getVideos());
    }

    public Observable<Board> getBoard() {
        return mApiService.getBoard();
    }

    public Observable<Opinion> getOpinion(long id) {
        // Pairs the JSON opinion with the HTML page for the same id; the full text is taken from
        // the page rather than from the JSON.
        return Observable.zip(
                mApiService.getOpinion(id),
                mApiService.getHtmlOpinion(id),
                new Func2<Opinion, ResponseBody, Opinion>() {
                    @Override
                    public Opinion call(Opinion opinion, ResponseBody responseBody) {
                        try {
                            // Reads the whole body, parses it, and keeps the inner HTML of the
                            // div.text elements as the full text.
                            String fullText = Jsoup.parse(responseBody.string()).select("div.text").html();
                            opinion.setFull_text(fullText);
                        } catch (IOException e) {
                            Timber.e(e);
                        }
                        return opinion;
                    }
                });
    }

    public Observable<List<WeatherCity>> getWeatherCities() {
        // Uses the same write-through as getRubrics: each emitted list replaces the stored city
        // list.
        return mApiService.getWeatherCities()
                .doOnNext(new Action1<List<WeatherCity>>() {
                    @Override
                    public void call(List<WeatherCity> cities) {
                        mDatabaseHelper.removeCities();
                        mDatabaseHelper.addCities(cities);
                    }
                });
    }

    public Observable<Weather> getWeather(long id) {
        return mApiService.getWeather(id);
    }

    public Observable<List<BaseItem>> getHybridList() {
        // combineLatest emits only after all four requests have each emitted at least once, and
        // emits again whenever one of them emits later. Each result holds at most one item per
        // type, in the order gallery, article, conference, opinion.
        return Observable.combineLatest(
                mApiService.getGallerys(1, 1),
                mApiService.getArticles(1),
                mApiService.getConferenceList(1, 1),
                mApiService.getOpinions(1),
                new Func4<List<GalleryRow>, List<ArticleRow>, List<ConferenceRow>, List<OpinionRow>, List<BaseItem>>() {
                    @Override
                    public List<BaseItem> call(List<GalleryRow> galleryRows, List<ArticleRow> articleRows, List<ConferenceRow> conferenceRows, List<OpinionRow> opinionRows) {
                        List<BaseItem> hybridList = new ArrayList<>();
                        // Only the first row of each list is considered, and only when
                        // isValidForHybridList accepts it; an empty list contributes nothing.
                        if (galleryRows.size() > 0 && isValidForHybridList(galleryRows.get(0))) {
                            hybridList.add(galleryRows.get(0));
                        }
                        if (articleRows.size() > 0 && isValidForHybridList(articleRows.get(0))) {
                            hybridList.add(articleRows.get(0));
                        }
                        if (conferenceRows.size() > 0 && isValidForHybridList(conferenceRows.get(0))) {
                            hybridList.add(conferenceRows.get(0));
                        }
                        if (opinionRows.size() > 0 && isValidForHybridList(opinionRows.get(0))) {
                            hybridList.add(opinionRows.get(0));
                        }
                        return hybridList;
                    }
                });
    }

    // less than 3 days ago
    private static boolean isValidForHybridList(BaseItem baseItem) {
        // A null item is rejected before its date is read.
        if (baseItem == null) {
            return false;
        }
        // 72 hours in milliseconds, 259,200,000. For example, an item published 2 days ago expires
        // 1 day from now, so it passes; one published 4 days ago fails.
        long itemTimeExpires = 1000L * 60 * 60 * 72;
        long timePublished = Utils.getTimeMillis(baseItem.getDate());
        long timeExpires = timePublished + itemTimeExpires;
        return System.currentTimeMillis() < timeExpires;
    }

    public void deleteRubrics() {
        mDatabaseHelper.removeRubrics();
    }

    public void addRubricsSettings(List<RubricSettings> rubricsSettings) {
        mDatabaseHelper.addRubricsSettings(rubricsSettings);
    }

    public Observable<List<Rubric>> getCachedRubrics() {
        // The local list is tried first, and concat subscribes to getRubrics (and so to the
        // network) only after the local observable completes without a non-empty list. first takes
        // the first non-empty list and stops; if neither source yields one, it signals an error.
        return Observable.concat(
                mDatabaseHelper.getRubrics(),
                getRubrics()
        ).first(rubrics -> rubrics.size() > 0);
    }

    public Observable<List<RubricSettings>> getRubricsSettings(Context context, Realm realm) {
        // zip pairs the saved settings with a default entry built for every known rubric, then
        // merges the two lists.
        return Observable.zip(
                mDatabaseHelper.getRubricsSettings(realm, context),
                getCachedRubrics().flatMap(new Func1<List<Rubric>, Observable<List<RubricSettings>>>() {
                    @Override
                    public Observable<List<RubricSettings>> call(List<Rubric> rubrics) {
                        List<RubricSettings> newRubricsSettings = new ArrayList<>(rubrics.size());
                        for (Rubric rubric : rubrics) {
                            RubricSettings rubricSetting = new RubricSettings();
                            rubricSetting.setRubricId(rubric.getId());
                            rubricSetting.setRubricTitle(rubric.getTitle());
                            // New rubrics start unchecked at position 100, which places them after
                            // saved entries with lower positions.
                            rubricSetting.setChecked(false);
                            rubricSetting.setPosition(100);
                            newRubricsSettings.add(rubricSetting);
                        }
                        return Observable.just(newRubricsSettings);
                    }
                }),
                new Func2<List<RubricSettings>, List<RubricSettings>, List<RubricSettings>>() {
                    @Override
                    public List<RubricSettings> call(List<RubricSettings> savedRubricsSettings, List<RubricSettings> rubricsSettings) {
                        // HashSet.addAll keeps an element that is already present, so when a saved
                        // entry and a default are equal under RubricSettings.equals, the saved one
                        // survives.
                        Set<RubricSettings> union = new HashSet<>(savedRubricsSettings);
                        union.addAll(rubricsSettings);

                        List<RubricSettings> mergedList = new ArrayList<>(union);
                        // Sorts ascending by position, so saved entries at 0 and 1 come before two
                        // defaults at 100. Entries with equal positions keep the HashSet iteration
                        // order, which is not fixed.
                        Collections.sort(mergedList, new Comparator<RubricSettings>() {
                            @Override
                            public int compare(RubricSettings rubricSettings1, RubricSettings rubricSettings2) {
                                return (rubricSettings1.getPosition() > rubricSettings2.getPosition()) ? 1 : (rubricSettings1.getPosition() < rubricSettings2.getPosition()) ? -1 : 0;
                            }
                        });
                        return mergedList;
                    }
                }
        );
    }

    public Rubric getRubricById(long id) {
        return mDatabaseHelper.getRubricById(id);
    }

    public boolean addArticleToBookmark(Context context, ArticleRow article) {
        // The toast is shown only when the database helper reports that the bookmark was added;
        // its boolean is passed straight back.
        if (mDatabaseHelper.addArticle(article)) {
            Toast.makeText(context, R.string.message_bookmark_saved, Toast.LENGTH_SHORT).show();
            return true;
        } else {
            return false;
        }
    }

    public boolean addOpinionToBookmark(Context context, OpinionRow opinion) {
        // Uses the same success-only toast as the article bookmark.
        if (mDatabaseHelper.addOpinion(opinion)) {
            Toast.makeText(context, R.string.message_bookmark_saved, Toast.LENGTH_SHORT).show();
            return true;
        } else {
            return false;
        }
    }

    public boolean addEventToBookmark(Context context, Event event) {
        // Uses the same success-only toast as the article bookmark.
        if (mDatabaseHelper.addEvent(event)) {
            Toast.makeText(context, R.string.message_bookmark_saved, Toast.LENGTH_SHORT).show();
            return true;
        } else {
            return false;
        }
    }

    public Observable<List<BaseItem>> getAllFromBookmarks() {
        // zip waits for all three bookmark lists and concatenates them as events, then articles,
        // then opinions, with no sorting across types.
        return Observable.zip(
                mDatabaseHelper.getEventsFromBookmarks(),
                mDatabaseHelper.getArticlesFromBookmarks(),
                mDatabaseHelper.getOpinionsFromBookmarks(),
                new Func3<List<Event>, List<Article>, List<Opinion>, List<BaseItem>>() {
                    @Override
                    public List<BaseItem> call(List<Event> events, List<Article> articles, List<Opinion> opinions) {
                        List<BaseItem> allBaseItems = new ArrayList<>();
                        for (Event event : events) {
                            allBaseItems.add(event);
                        }
                        for (Article article : articles) {
                            allBaseItems.add(article);
                        }
                        for (Opinion opinion : opinions) {
                            allBaseItems.add(opinion);
                        }
                        return allBaseItems;
                    }
                }
        );
    }

    public boolean isEventBookmarked(long id) {
        return mDatabaseHelper.isEventBookmarked(id);
    }

    public boolean isArticleBookmarked(long id) {
        return mDatabaseHelper.isArticleBookmarked(id);
    }

    public boolean isOpinionBookmarked(long id) {
        return mDatabaseHelper.isOpinionBookmarked(id);
    }

    public boolean deleteEventFromBookmark(Context context, long id) {
        // Shows the toast only after a successful delete, matching the add methods; a false result
        // is returned silently.
        if (mDatabaseHelper.deleteEventFromBookmark(id)) {
            Toast.makeText(context, R.string.message_bookmark_deleted, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    public boolean deleteArticleFromBookmark(Context context, long id) {
        if (mDatabaseHelper.deleteArticleFromBookmark(id)) {
            Toast.makeText(context, R.string.message_bookmark_deleted, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    public boolean deleteOpinionFromBookmark(Context context, long id) {
        if (mDatabaseHelper.deleteOpinionFromBookmark(id)) {
            Toast.makeText(context, R.string.message_bookmark_deleted, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    public String getCityTitle(long id) {
        return mDatabaseHelper.getCityTitle(id);
    }
}
