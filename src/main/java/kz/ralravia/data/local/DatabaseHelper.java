/*
 * Stores bookmarked events, opinions and articles in the default Realm, along with cached rubrics,
 * rubric display settings, weather cities and read markers, and maps between the app's plain model
 * objects and their Realm counterparts. The write and lookup methods each open the default Realm
 * and run a synchronous or asynchronous transaction or query. They close the Realm before
 * returning, so what they return does not depend on an open Realm. The three bookmark streams and
 * getRubrics instead keep a Realm open through getManagedRealm for as long as they are subscribed,
 * and emit a freshly converted list of plain objects whenever their query results change.
 * getRubricsSettings does the same on a Realm the caller supplies. The fromRealm converters copy
 * fields out of managed objects so the results can be used after the Realm is closed.
 */
package kz.ralravia.data.local;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.rx.RealmObservableFactory;

import java.util.ArrayList;
import java.util.List;

import kz.ralravia.R;
import kz.ralravia.data.local.realm.ArticleRealm;
import kz.ralravia.data.local.realm.AuthorRealm;
import kz.ralravia.data.local.realm.EventRealm;
import kz.ralravia.data.local.realm.OpinionRealm;
import kz.ralravia.data.local.realm.PhotoOwnerRealm;
import kz.ralravia.data.local.realm.ReadItemRealm;
import kz.ralravia.data.local.realm.RubricRealm;
import kz.ralravia.data.local.realm.RubricSettingsRealm;
import kz.ralravia.data.local.realm.WeatherCityRealm;
import kz.ralravia.data.model.Article;
import kz.ralravia.data.model.ArticleRow;
import kz.ralravia.data.model.Author;
import kz.ralravia.data.model.BaseItem;
import kz.ralravia.data.model.Event;
import kz.ralravia.data.model.Opinion;
import kz.ralravia.data.model.OpinionRow;
import kz.ralravia.data.model.Rubric;
import kz.ralravia.data.model.RubricSettings;
import kz.ralravia.data.model.weather.WeatherCity;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

import timber.log.Timber;

public class DatabaseHelper {
    /**
     * Shared instance, created on the first get() call; the helper holds no other state because
     * every method opens its own Realm.
     */
    private static DatabaseHelper instance;

    public static DatabaseHelper get() {
        if (instance == null) {
            instance = new DatabaseHelper();
        }
        return instance;
    }

    /**
     * Wraps the default Realm in an Observable tied to the subscription; callers concatMap the
     * emitted Realm into a live query, so their results are read while this Realm is still open.
     */
    private static Observable<Realm> getManagedRealm() {
        // The default Realm is opened when the observable is subscribed and closed when it is
        // unsubscribed. The bookmark and rubric streams below keep it open to observe live results.
        return Observable.using(new Func0<Realm>() {
            @Override
            public Realm call() {
                return Realm.getDefaultInstance();
            }
        }, new Func1<Realm, Observable<Realm>>() {
            @Override
            public Observable<Realm> call(Realm realm) {
                return new RealmObservableFactory().from(realm);
            }
        }, new Action1<Realm>() {
            @Override
            public void call(Realm realm) {
                realm.close();
            }
        });
    }

    /**
     * Bookmarks an event in one synchronous transaction. The event id is passed to createObject as
     * the primary key, so bookmarking an id that is already stored throws, and the whole
     * transaction, owners included, is cancelled. true is returned only after the write has
     * succeeded, because any failure leaves as an exception.
     */
    public boolean addEvent(final Event item) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    EventRealm eventRealm = realm.createObject(EventRealm.class, item.getId());
                    eventRealm.setDate(item.getDate());
                    eventRealm.setTitle(item.getTitle());
                    eventRealm.setText(item.getText());
                    eventRealm.setShort_text(item.getShort_text());
                    eventRealm.setText_base64(item.getText_base64());
                    eventRealm.setComments_count(item.getComments_count());
                    eventRealm.setView_count(item.getView_count());
                    eventRealm.setLarge_photo_uri(item.getLarge_photo_uri());
                    eventRealm.setSmall_photo_uri(item.getSmall_photo_uri());
                    eventRealm.setLink(item.getLink());
                    eventRealm.setParent_rubric_id(item.getParent_rubric_id());
                    eventRealm.setRubric_id(item.getRubric_id());
                    // The model's commentable_ex value is stored as commentable; eventFromRealm
                    // maps it back the same way.
                    eventRealm.setCommentable(item.getCommentable_ex());
                    // With a null owner list no owner objects are created for this event.
                    if (item.getOwners() != null) {
                        RealmList<PhotoOwnerRealm> ownerRealmList = new RealmList<>();
                        for (String owner : item.getOwners()) {
                            // Each owner string gets its own keyless PhotoOwnerRealm row, so the
                            // same name on two events is stored twice; list order is kept, and
                            // eventFromRealm reads the owners back in that order.
                            PhotoOwnerRealm photoOwnerRealm = realm.createObject(PhotoOwnerRealm.class);
                            photoOwnerRealm.setOwner(owner);
                            ownerRealmList.add(photoOwnerRealm);
                        }
                        eventRealm.setOwners(ownerRealmList);
                    }
                }
            });
        } finally {
            // Closing in finally releases the instance this call opened even when the transaction
            // throws.
            if (realm != null) {
                realm.close();
            }
        }
        return true;
    }

    /**
     * Bookmarks an opinion row. The counts arrive as strings and go through Integer.parseInt, so
     * "12" is stored as 12. A null or non-numeric count throws NumberFormatException inside the
     * transaction, which cancels the write and passes the exception to the caller.
     */
    public boolean addOpinion(final OpinionRow item) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    OpinionRealm opinionRealm = realm.createObject(OpinionRealm.class, item.getId());
                    opinionRealm.setTitle(item.getTitle());
                    opinionRealm.setShort_text(item.getShort_text());
                    // A row carries no full text, so an empty string is stored, and
                    // opinionFromRealm hands that back as the opinion's full text.
                    opinionRealm.setFull_text("");
                    opinionRealm.setComments_count(Integer.parseInt(item.getComments_count()));
                    opinionRealm.setView_count(Integer.parseInt(item.getView_count()));
                    opinionRealm.setLink(item.getLink());
                    // The row's date is kept in the text_base64 field
                    opinionRealm.setText_base64(item.getDate());
                    // Reuse an already stored author, otherwise create one
                    AuthorRealm authorRealm = realm.where(AuthorRealm.class).equalTo("id", item.getAuthor().getId()).findFirst();
                    // An author already stored is linked as it is, and its name, job, bio and
                    // photo are not overwritten from this row, so the first stored version of an
                    // author is kept.
                    if (authorRealm == null) {
                        authorRealm = realm.createObject(AuthorRealm.class, item.getAuthor().getId());
                        authorRealm.setName(item.getAuthor().getName());
                        authorRealm.setJob(item.getAuthor().getJob());
                        authorRealm.setBio(item.getAuthor().getBio());
                        // The photo is taken from the row itself, not from the row's author
                        // object.
                        authorRealm.setPhoto(item.getPhoto());
                    }

                    opinionRealm.setAuthor(authorRealm);
                    // author_id is stored next to the link; opinionFromRealm reads the author id
                    // from this field rather than from the linked author.
                    opinionRealm.setAuthor_id(item.getAuthor().getId());
                }
            });
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return true;
    }

    /**
     * Bookmarks an article row. As in addEvent, the id is the primary key, so an id already stored
     * makes createObject throw and nothing is written.
     */
    public boolean addArticle(final ArticleRow item) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    ArticleRealm articleRealm = realm.createObject(ArticleRealm.class, item.getId());
                    articleRealm.setTitle(item.getTitle());
                    articleRealm.setDate(item.getDate());
                    // The row's short text is what gets stored as the article text, and the large
                    // photo uri becomes its only photo uri; text_base64 is left unset here.
                    articleRealm.setText(item.getShort_text());
                    articleRealm.setComments_count(item.getComments_count());
                    articleRealm.setView_count(item.getView_count());
                    articleRealm.setPhoto_uri(item.getLarge_photo_uri());
                    articleRealm.setLink(item.getLink());
                }
            });
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return true;
    }

    /**
     * Copies a managed EventRealm into a plain Event that can outlive its Realm; it has to run
     * while that Realm is still open.
     */
    private static Event eventFromRealm(EventRealm eventRealm) {
        final Event event = new Event();
        event.setId(eventRealm.getId());
        event.setDate(eventRealm.getDate());
        event.setTitle(eventRealm.getTitle());
        Timber.d("---->>>>eventRealm.getTitle()=%s", eventRealm.getTitle());
        event.setText(eventRealm.getText());
        event.setShort_text(eventRealm.getShort_text());
        event.setText_base64(eventRealm.getText_base64());
        event.setComments_count(eventRealm.getComments_count());
        event.setView_count(eventRealm.getView_count());
        event.setLarge_photo_uri(eventRealm.getLarge_photo_uri());
        event.setSmall_photo_uri(eventRealm.getSmall_photo_uri());
        event.setLink(eventRealm.getLink());
        event.setParent_rubric_id(eventRealm.getParent_rubric_id());
        event.setRubric_id(eventRealm.getRubric_id());
        event.setCommentable_ex(eventRealm.getCommentable());
        // Owner strings are copied, in stored order, into a new list sized to the stored list.
        List<String> owners = new ArrayList<>(eventRealm.getOwners().size());
        for (PhotoOwnerRealm photoOwnerRealm : eventRealm.getOwners())
            owners.add(photoOwnerRealm.getOwner());
        event.setOwners(owners);

        return event;
    }

    /**
     * Copies a stored opinion and its linked author into plain objects. A new Author is built for
     * every opinion, so two opinions by one author give two equal but separate Author instances.
     */
    private static Opinion opinionFromRealm(OpinionRealm opinionRealm) {
        final Opinion opinion = new Opinion();
        opinion.setId(opinionRealm.getId());
        opinion.setTitle(opinionRealm.getTitle());
        Timber.d("---->>>>opinionRealm.getTitle()=%s", opinionRealm.getTitle());
        opinion.setShort_text(opinionRealm.getShort_text());
        opinion.setFull_text(opinionRealm.getFull_text());
        // text_base64 holds the date that addOpinion stored there.
        opinion.setText_base64(opinionRealm.getText_base64());
        opinion.setComments_count(opinionRealm.getComments_count());
        opinion.setView_count(opinionRealm.getView_count());
        opinion.setLink(opinionRealm.getLink());
        Author author = new Author();
        author.setName(opinionRealm.getAuthor().getName());
        author.setBio(opinionRealm.getAuthor().getBio());
        author.setJob(opinionRealm.getAuthor().getJob());
        author.setPhoto(opinionRealm.getAuthor().getPhoto());
        // The author's id comes from the opinion's own author_id, not from the linked AuthorRealm.
        author.setId(opinionRealm.getAuthor_id());
        opinion.setAuthor(author);
        opinion.setAuthor_id(opinionRealm.getAuthor_id());
        return opinion;
    }

    /**
     * Copies a stored article into a plain Article; text holds the short text that addArticle
     * saved.
     */
    private static Article articleFromRealm(ArticleRealm articleRealm) {
        final Article article = new Article();
        article.setId(articleRealm.getId());
        article.setTitle(articleRealm.getTitle());
        Timber.d("---->>>>articleRealm.getTitle()=%s", articleRealm.getTitle());
        article.setDate(articleRealm.getDate());
        article.setText(articleRealm.getText());
        article.setText_base64(articleRealm.getText_base64());
        article.setComments_count(articleRealm.getComments_count());
        article.setView_count(articleRealm.getView_count());
        article.setLink(articleRealm.getLink());
        article.setPhoto_uri(articleRealm.getPhoto_uri());

        return article;
    }

    /**
     * Streams all bookmarked events, newest date first. Each time the query results change, the
     * inner concatMap converts the whole result set again and emits a new list. Subscribers
     * therefore get complete snapshots rather than deltas, and an empty bookmark table yields an
     * empty list.
     */
    public Observable<List<Event>> getEventsFromBookmarks() {
        return getManagedRealm().concatMap(new Func1<Realm, Observable<List<Event>>>() {
            @Override
            public Observable<List<Event>> call(Realm realm) {
                return realm.where(EventRealm.class)
                        .findAllSorted("date", Sort.DESCENDING)
                        .asObservable()
                        .concatMap(new Func1<RealmResults<EventRealm>, Observable<List<Event>>>() {
                            @Override
                            public Observable<List<Event>> call(RealmResults<EventRealm> eventRealms) {
                                List<Event> result = new ArrayList<>(eventRealms.size());
                                for (EventRealm eventRealm : eventRealms) result.add(eventFromRealm(eventRealm));
                                return Observable.just(result);
                            }
                        });
            }
        });
    }

    /**
     * Works like getEventsFromBookmarks, but for opinions, and the query applies no sort, so the
     * list follows Realm's result order.
     */
    public Observable<List<Opinion>> getOpinionsFromBookmarks() {
        return getManagedRealm().concatMap(new Func1<Realm, Observable<List<Opinion>>>() {
            @Override
            public Observable<List<Opinion>> call(Realm realm) {
                return realm.where(OpinionRealm.class)
                        .findAll()
                        .asObservable()
                        .concatMap(new Func1<RealmResults<OpinionRealm>, Observable<List<Opinion>>>() {
                            @Override
                            public Observable<List<Opinion>> call(RealmResults<OpinionRealm> opinionRealms) {
                                List<Opinion> result = new ArrayList<>(opinionRealms.size());
                                for (OpinionRealm opinionRealm : opinionRealms) result.add(opinionFromRealm(opinionRealm));
                                return Observable.just(result);
                            }
                        });
            }
        });
    }

    /**
     * Live stream of bookmarked articles, newest date first, built the same way as the event
     * stream.
     */
    public Observable<List<Article>> getArticlesFromBookmarks() {
        return getManagedRealm().concatMap(new Func1<Realm, Observable<List<Article>>>() {
            @Override
            public Observable<List<Article>> call(Realm realm) {
                return realm.where(ArticleRealm.class)
                        .findAllSorted("date", Sort.DESCENDING)
                        .asObservable()
                        .concatMap(new Func1<RealmResults<ArticleRealm>, Observable<List<Article>>>() {
                            @Override
                            public Observable<List<Article>> call(RealmResults<ArticleRealm> articleRealms) {
                                List<Article> result = new ArrayList<>(articleRealms.size());
                                for (ArticleRealm articleRealm : articleRealms) result.add(articleFromRealm(articleRealm));
                                return Observable.just(result);
                            }
                        });
            }
        });
    }

    /**
     * Counts stored events with this id; because id is the primary key used in addEvent, the count
     * is 0 or 1.
     */
    public boolean isEventBookmarked(long eventId) {
        Realm realm = Realm.getDefaultInstance();
        int count = realm.where(EventRealm.class).equalTo("id", eventId).findAll().size();
        realm.close();
        return count > 0;
    }

    /**
     * Same check as isEventBookmarked, against stored articles.
     */
    public boolean isArticleBookmarked(long articleId) {
        Realm realm = Realm.getDefaultInstance();
        int count = realm.where(ArticleRealm.class).equalTo("id", articleId).findAll().size();
        realm.close();
        return count > 0;
    }

    /**
     * Same check as isEventBookmarked, against stored opinions.
     */
    public boolean isOpinionBookmarked(long opinionId) {
        Realm realm = Realm.getDefaultInstance();
        int count = realm.where(OpinionRealm.class).equalTo("id", opinionId).findAll().size();
        realm.close();
        return count > 0;
    }

    /**
     * Deletes the event bookmark with this id in one transaction. An id that is not stored matches
     * nothing and the method still returns true; only an exception signals failure.
     */
    public boolean deleteEventFromBookmark(final long eventId) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    final RealmResults<EventRealm> results = realm.where(EventRealm.class).equalTo("id", eventId).findAll();
                    results.deleteAllFromRealm();
                }
            });
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return true;
    }

    /**
     * Same pattern as deleteEventFromBookmark, for articles.
     */
    public boolean deleteArticleFromBookmark(final long articleId) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    final RealmResults<ArticleRealm> results = realm.where(ArticleRealm.class).equalTo("id", articleId).findAll();
                    results.deleteAllFromRealm();
                }
            });
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return true;
    }

    /**
     * Same pattern as deleteEventFromBookmark, for opinions.
     */
    public boolean deleteOpinionFromBookmark(final long opinionId) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    final RealmResults<OpinionRealm> results = realm.where(OpinionRealm.class).equalTo("id", opinionId).findAll();
                    results.deleteAllFromRealm();
                }
            });
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return true;
    }

    /**
     * Copies a stored rubric into a plain Rubric, keeping both its id and its rubric_id.
     */
    private static Rubric rubricFromRealm(RubricRealm realm) {
        final Rubric rubric = new Rubric();
        rubric.setId(realm.getId());
        rubric.setRubric_id(realm.getRubric_id());
        rubric.setTitle(realm.getTitle());
        rubric.setColor(realm.getColor());
        rubric.setShow_on_main_page(realm.getShow_on_main_page());
        rubric.setKeyword(realm.getKeyword());
        return rubric;
    }

    /**
     * Inserts one rubric in its own transaction. RubricRealm is created without a primary key and
     * id is set as an ordinary field, so inserting the same rubric twice leaves two rows, and
     * getRubricById then returns whichever one findFirst finds first.
     */
    private void addRubric(final Rubric item) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RubricRealm rubricRealm = realm.createObject(RubricRealm.class);
                    rubricRealm.setId(item.getId());
                    rubricRealm.setRubric_id(item.getRubric_id());
                    rubricRealm.setTitle(item.getTitle());
                    rubricRealm.setColor(item.getColor());
                    rubricRealm.setShow_on_main_page(item.getShow_on_main_page());
                    rubricRealm.setKeyword(item.getKeyword());
                }
            });
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Each rubric is written in a separate transaction, so an exception partway through leaves the
     * earlier ones stored; with five items and a failure on the third, two remain.
     */
    public void addRubrics(Iterable<Rubric> items) {
        for (Rubric item : items) addRubric(item);
    }

    /**
     * Deletes every stored rubric in a single transaction, after which getRubrics emits an empty
     * list.
     */
    public void removeRubrics() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(RubricRealm.class);
            }
        });
        realm.close();
    }

    /**
     * Looks up a rubric by its id field (not rubric_id) and returns a detached copy, or null if
     * none matches. The conversion happens before the finally block closes the Realm, which is why
     * a copy is returned instead of the managed object.
     */
    public Rubric getRubricById(long rubricId) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            RubricRealm rubricRealm = realm.where(RubricRealm.class).equalTo("id", rubricId).findFirst();
            if (rubricRealm == null)
                return null;
            return rubricFromRealm(rubricRealm);
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Live stream of all cached rubrics that emits a freshly converted list each time the stored
     * rubrics change, for example after addRubrics or removeRubrics.
     */
    public Observable<List<Rubric>> getRubrics() {
        return getManagedRealm().concatMap(new Func1<Realm, Observable<List<Rubric>>>() {
            @Override
            public Observable<List<Rubric>> call(Realm realm) {
                return realm.where(RubricRealm.class).findAll().asObservable()
                        .concatMap(new Func1<RealmResults<RubricRealm>, Observable<List<Rubric>>>() {
                            @Override
                            public Observable<List<Rubric>> call(RealmResults<RubricRealm> rubricRealms) {
                                List<Rubric> res = new ArrayList<>(rubricRealms.size());
                                for (RubricRealm rubricRealm : rubricRealms) res.add(rubricFromRealm(rubricRealm));
                                Timber.d("cached rubrics size = %d", res.size());
                                return Observable.just(res);
                            }
                        });
            }
        });
    }

    /**
     * Saves the given settings. Plain RubricSettingsRealm objects are built on the calling thread,
     * and the async transaction then copies them in on a background thread, so this method returns
     * before the write finishes. copyToRealmOrUpdate overwrites a stored setting with the same
     * primary key, and settings missing from the list stay stored as they were.
     */
    public void addRubricsSettings(List<RubricSettings> items) {

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            final List<RubricSettingsRealm> rubricSettingsRealmList = new ArrayList<>(items.size());
            for (RubricSettings item : items) {
                RubricSettingsRealm rubricSettingsRealm = new RubricSettingsRealm();
                rubricSettingsRealm.setRubricId(item.getRubricId());
                rubricSettingsRealm.setRubricTitle(item.getRubricTitle());
                rubricSettingsRealm.setChecked(item.isChecked());
                rubricSettingsRealm.setPosition(item.getPosition());
                rubricSettingsRealmList.add(rubricSettingsRealm);
            }
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(rubricSettingsRealmList);
                }
            });
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * Live stream of rubric settings sorted by position, ascending, read through the Realm the
     * caller passes in. The caller owns that Realm: it must keep it open while subscribed and
     * close it afterwards.
     */
    public Observable<List<RubricSettings>> getRubricsSettings(Realm realm, final Context context) {
        return realm.where(RubricSettingsRealm.class).findAllSorted("position").asObservable()
                .concatMap(new Func1<RealmResults<RubricSettingsRealm>, Observable<List<RubricSettings>>>() {
                    @Override
                    public Observable<List<RubricSettings>> call(RealmResults<RubricSettingsRealm> rubricsSettingsRealm) {
                        List<RubricSettings> res;
                        Timber.d("Rubrics Settings saved size = %d", rubricsSettingsRealm.size());
                        // With nothing stored, the built-in defaults are emitted instead. They are
                        // not written back, so this fallback keeps applying until
                        // addRubricsSettings saves something.
                        if (rubricsSettingsRealm.size() == 0) {
                            res = getDefaultRubricsSettings(context);
                        } else {
                            res = new ArrayList<>(rubricsSettingsRealm.size());
                            for (RubricSettingsRealm rubricSettingsRealm : rubricsSettingsRealm) {
                                RubricSettings rubricSettings = new RubricSettings();
                                rubricSettings.setRubricId(rubricSettingsRealm.getRubricId());
                                rubricSettings.setRubricTitle(rubricSettingsRealm.getRubricTitle());
                                rubricSettings.setChecked(rubricSettingsRealm.isChecked());
                                rubricSettings.setPosition(rubricSettingsRealm.getPosition());
                                res.add(rubricSettings);
                            }
                        }
                        return Observable.just(res);
                    }
                });
    }

    /**
     * Builds the fallback list of six settings, all checked, each with a position equal to its
     * index (0 to 5) and a title read from string resources through the given context.
     */
    private List<RubricSettings> getDefaultRubricsSettings(Context context) {
        List<RubricSettings> res = new ArrayList<>(6);
        RubricSettings rubricGeneralSettings = new RubricSettings();
        rubricGeneralSettings.setRubricId(0L);
        rubricGeneralSettings.setRubricTitle(context.getString(R.string.title_main));
        rubricGeneralSettings.setChecked(true);
        rubricGeneralSettings.setPosition(0);
        res.add(rubricGeneralSettings);

        RubricSettings rubricMixNewsSettings = new RubricSettings();
        rubricMixNewsSettings.setRubricId(168L);
        rubricMixNewsSettings.setRubricTitle(context.getString(R.string.mix_news));
        rubricMixNewsSettings.setChecked(true);
        rubricMixNewsSettings.setPosition(1);
        res.add(rubricMixNewsSettings);

        RubricSettings rubricGallerySettings = new RubricSettings();
        rubricGallerySettings.setRubricId(1002L);
        rubricGallerySettings.setRubricTitle(context.getString(R.string.title_gallery));
        rubricGallerySettings.setChecked(true);
        rubricGallerySettings.setPosition(2);
        res.add(rubricGallerySettings);


        RubricSettings rubricEventsSettings = new RubricSettings();
        rubricEventsSettings.setRubricId(1003L);
        rubricEventsSettings.setRubricTitle(context.getString(R.string.title_conference));
        rubricEventsSettings.setChecked(true);
        rubricEventsSettings.setPosition(3);
        res.add(rubricEventsSettings);

        RubricSettings rubricOpinionSettings = new RubricSettings();
        rubricOpinionSettings.setRubricId(1004L);
        rubricOpinionSettings.setRubricTitle(context.getString(R.string.title_opinions));
        rubricOpinionSettings.setChecked(true);
        rubricOpinionSettings.setPosition(4);
        res.add(rubricOpinionSettings);

        RubricSettings rubricArticlesSettings = new RubricSettings();
        rubricArticlesSettings.setRubricId(1005L);
        rubricArticlesSettings.setRubricTitle(context.getString(R.string.title_articles));
        rubricArticlesSettings.setChecked(true);
        rubricArticlesSettings.setPosition(5);
        res.add(rubricArticlesSettings);

        return res;

    }

    /**
     * Deletes every stored weather city in one transaction.
     */
    public void removeCities() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(WeatherCityRealm.class);
            }
        });
        realm.close();
    }

    /**
     * Each city is written in its own transaction, as addRubrics does for rubrics.
     */
    public void addCities(Iterable<WeatherCity> items) {
        for (WeatherCity item : items) addCity(item);
    }

    /**
     * WeatherCityRealm rows are created without a primary key, so adding a city twice leaves two
     * rows with the same id, and getCityTitle returns the title of the first match.
     */
    private void addCity(final WeatherCity item) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    WeatherCityRealm weatherCityRealm = realm.createObject(WeatherCityRealm.class);
                    weatherCityRealm.setId(item.getId());
                    weatherCityRealm.setTitle(item.getTitle());
                }
            });
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Returns the stored title for this city id, or an empty string rather than null when no city
     * matches.
     */
    public String getCityTitle(long cityId) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            WeatherCityRealm weatherCityRealm = realm.where(WeatherCityRealm.class).equalTo("id", cityId).findFirst();
            if (weatherCityRealm == null)
                return "";
            return weatherCityRealm.getTitle();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Records an item as read once, keyed by its id. A check on the calling thread skips the async
     * transaction when the item is already marked. The write itself runs on a background thread
     * after this method returns.
     */
    public void markReadItem(final BaseItem item) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            ReadItemRealm readItemRealm = realm.where(ReadItemRealm.class).equalTo("id", item.getId()).findFirst();
            if (readItemRealm == null) {
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Checked again inside the transaction because another markReadItem call
                        // may have stored the same id between the outer check and this write, and
                        // createObject with an existing primary key would throw.
                        if (realm.where(ReadItemRealm.class).equalTo("id", item.getId()).findFirst() != null)
                            return;
                        ReadItemRealm readItem = realm.createObject(ReadItemRealm.class, item.getId());
                        // The time recorded is when the background write runs, not when
                        // markReadItem was called.
                        readItem.setDateTime(System.currentTimeMillis());
                        readItem.setItemType(item.itemType);
                    }
                });
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }
}
