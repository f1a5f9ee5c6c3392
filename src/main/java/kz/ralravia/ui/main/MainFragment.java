/*
 * Shows a tab pager of rubric list pages built from stored rubric settings, and while resumed
 * turns bus events into launches of detail screens. onCreate injects the Realm, bus and data
 * manager from the host activity's component. onViewCreated then creates the adapter, links the
 * activity's tab bar and calls loadSections. loadSections fills the pager and may also refresh the
 * comment registration flag. Each stream's lifetime is tied to the lifecycle: the bus subscription
 * lives from onResume to onPause, the two loading subscriptions end in onDestroyView, and the
 * Realm is closed in onDestroy.
 */
package kz.ralravia.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kz.ralravia.R;
import kz.ralravia.bus.OpenArticleBusEvent;
import kz.ralravia.bus.OpenConferenceBusEvent;
import kz.ralravia.bus.OpenEventBusEvent;
import kz.ralravia.bus.OpenGalleryBusEvent;
import kz.ralravia.bus.OpenOpinionBusEvent;
import kz.ralravia.bus.OpenUrlBusEvent;
import kz.ralravia.bus.RxBus;
import kz.ralravia.data.DataManager;
import kz.ralravia.data.local.PreferencesHelper;
import kz.ralravia.data.model.RegStatus;
import kz.ralravia.data.model.Rubric;
import kz.ralravia.data.model.RubricSettings;
import kz.ralravia.ui.articles.ArticlesListFragment;
import kz.ralravia.ui.articles.OneArticleActivity;
import kz.ralravia.ui.base.BaseActivity;
import kz.ralravia.ui.conference.ConferenceListFragment;
import kz.ralravia.ui.conference.OneConferenceActivity;
import kz.ralravia.ui.events.EventsListFragment;
import kz.ralravia.ui.events.OneEventActivity;
import kz.ralravia.ui.gallery.GalleryListFragment;
import kz.ralravia.ui.gallery.OneGalleryActivityEx;
import kz.ralravia.ui.opinion.OneOpinionActivity;
import kz.ralravia.ui.opinion.OpinionsListFragment;
import kz.ralravia.utils.RxUtils;
import kz.ralravia.utils.Utils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class MainFragment extends Fragment {

    /**
     * Used by loadSections to read rubric settings and closed in onDestroy, so it must not be
     * touched after this fragment is destroyed.
     */
    @Inject
    Realm mRealm;
    @Inject
    RxBus mEventBus;
    @Inject
    DataManager mDataManager;

    /**
     * Replaced by a new adapter each time the view is created, so it always belongs to the current
     * ViewPager.
     */
    private RubricViewPagerAdapter mAdapter;
    /**
     * Bus subscription, present only between onResume and onPause.
     */
    private Subscription mSubscription;
    /**
     * The settings and registration subscriptions outlive pauses and are cancelled only when the
     * view is destroyed.
     */
    private Subscription mSectionsSubscription;
    private Subscription mRegStatusSubscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The host must be a BaseActivity or this cast throws. Injection runs here, before
        // onViewCreated and onResume, which both read the injected fields.
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).activityComponent().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new subscription is made on every resume and dropped on pause, so this fragment opens
        // no screens while it is paused.
        mSubscription = mEventBus.toObserverable()
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        // Only these six event types pass; any other object posted on the bus is
                        // ignored here.
                        return o instanceof OpenEventBusEvent || o instanceof OpenUrlBusEvent
                                || o instanceof OpenGalleryBusEvent
                                || o instanceof OpenArticleBusEvent
                                || o instanceof OpenConferenceBusEvent
                                || o instanceof OpenOpinionBusEvent;
                    }
                })
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object data) {
                        if (data instanceof OpenUrlBusEvent) {
                            OpenUrlBusEvent event = (OpenUrlBusEvent) data;
                            Utils.openUrlInBrowser(getActivity(), event.getUrl());
                        } else if (data instanceof OpenEventBusEvent) {/* event */
                            OpenEventBusEvent event = (OpenEventBusEvent) data;
                            final Intent in = new Intent(getActivity(), OneEventActivity.class);
                            // The extras carry the id, the event row itself and the full event
                            // list. The key names must match what OneEventActivity reads.
                            in.putExtra("event_id", event.getEvent().getId());
                            in.putExtra("row_event", event.getEvent());
                            in.putExtra("events_list", event.getEvents());
                            startActivity(in);

                        } else if (data instanceof OpenGalleryBusEvent) {/* gallery */
                            OpenGalleryBusEvent event = (OpenGalleryBusEvent) data;
                            // Unlike events and URLs, which always open, galleries, articles,
                            // conferences and opinions open here only when the event is flagged as
                            // coming from the hybrid list. Unflagged ones are dropped by this
                            // subscriber.
                            if(event.isFromHybridList()) {
                                final Intent in = new Intent(getActivity(), OneGalleryActivityEx.class);
                                in.putExtra("gallery_id", event.getGalleryRow().getId());
                                in.putExtra("gallery_list", event.getGalleryList());
                                in.putExtra("full_gallery", event.getGalleryRow());
                                startActivity(in);
                            }
                        } else if (data instanceof OpenArticleBusEvent) {/* articles */
                            OpenArticleBusEvent event = (OpenArticleBusEvent) data;
                            if(event.isFromHybridList()) {
                                final Intent in = new Intent(getActivity(), OneArticleActivity.class);
                                in.putExtra("article_id", event.getArticle().getId());
                                in.putExtra("article_list", event.getArticleList());
                                startActivity(in);
                            }
                        } else if (data instanceof OpenConferenceBusEvent) {/* conferences */
                            OpenConferenceBusEvent event = (OpenConferenceBusEvent) data;
                            if(event.isFromHybridList()) {
                                final Intent in = new Intent(getActivity(), OneConferenceActivity.class);
                                // The conference screen gets the row and list under upper-case
                                // keys and no separate id, unlike the other detail screens.
                                in.putExtra("ARG_CONFERENCE_ROW", event.getConference());
                                in.putExtra("ARG_CONFERENCE_LIST", event.getConferenceList());
                                startActivity(in);
                            }
                        } else if (data instanceof OpenOpinionBusEvent) {/* opinions */
                            OpenOpinionBusEvent event = (OpenOpinionBusEvent) data;
                            if(event.isFromHybridList()) {
                                final Intent in = new Intent(getActivity(), OneOpinionActivity.class);
                                in.putExtra("opinion_id", event.getOpinion().getId());
                                in.putExtra("opinion_list", event.getOpinionList());
                                startActivity(in);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // After onError the subscriber is finished, so no more events are handled
                        // until the next onResume subscribes again.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // unsubscribeIfNotNull copes with a pause that comes before any subscription was made.
        RxUtils.unsubscribeIfNotNull(mSubscription);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These are cancelled before onDestroy closes the Realm that the settings query reads
        // from.
        RxUtils.unsubscribeIfNotNull(mSectionsSubscription);
        RxUtils.unsubscribeIfNotNull(mRegStatusSubscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRealm.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_news, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The child fragment manager nests the rubric pages inside this fragment, so they follow
        // its lifecycle.
        mAdapter = new RubricViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);

        // The tab bar is looked up in the activity's layout, not in this fragment's view. If the
        // activity has none, the pager still works, just without tabs.
        final TabLayout tabLayout = (TabLayout) getActivity().findViewById(R.id.tabs);
        if (tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setupWithViewPager(viewPager);
        }

        loadSections();
    }

    private void loadSections() {
        // For each list of settings the source emits, the adapter is cleared first, then the list
        // is flattened, unchecked rubrics are dropped, and each remaining one becomes a page on
        // the main thread. A later emission therefore rebuilds all tabs from scratch. The clearing
        // step sits before observeOn, so it runs on the thread the source emits on.
        mSectionsSubscription = mDataManager.getDatabaseHelper().getRubricsSettings(mRealm, getActivity())
                .doOnNext(new Action1<List<RubricSettings>>() {
                    @Override
                    public void call(List<RubricSettings> rubricSettings) {
                        mAdapter.clearData();
                    }
                })
                .flatMap(new Func1<List<RubricSettings>, Observable<RubricSettings>>() {
                    @Override
                    public Observable<RubricSettings> call(List<RubricSettings> rubricSettings) {
                        return Observable.from(rubricSettings);
                    }
                })
                .filter(new Func1<RubricSettings, Boolean>() {
                    @Override
                    public Boolean call(RubricSettings rubricSettings) {
                        // An unchecked rubric gets no tab at all.
                        return rubricSettings.isChecked();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RubricSettings>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "error while getting rubrics settings");
                    }

                    @Override
                    public void onNext(RubricSettings rubricSettings) {
                        // The rubric id is cast to int and picks the page type. Ids 1005, 1004,
                        // 1003 and 1002 map to fixed list fragments with localized titles. Any
                        // other id, for example 7, becomes an EventsListFragment for rubric 7,
                        // titled with the stored rubric title. Tabs appear in the order of the
                        // settings list.
                        switch ((int) rubricSettings.getRubricId()) {
                            case 1005:
                                final Rubric rubricArticles = new Rubric();
                                rubricArticles.setTitle(getString(R.string.title_articles));
                                mAdapter.addFragment(new ArticlesListFragment(), rubricArticles);
                                break;
                            case 1004:
                                final Rubric rubricOpinions = new Rubric();
                                rubricOpinions.setTitle(getString(R.string.title_opinions));
                                mAdapter.addFragment(new OpinionsListFragment(), rubricOpinions);
                                break;
                            case 1003:
                                final Rubric rubricConference = new Rubric();
                                rubricConference.setTitle(getString(R.string.title_conference));
                                mAdapter.addFragment(new ConferenceListFragment(), rubricConference);
                                break;
                            case 1002:
                                // If building the gallery page throws, the error is logged with an
                                // empty tag and that tab is skipped. addFragment is the last call,
                                // so no half-added page remains.
                                try {
                                    final Rubric rubricGallery = new Rubric();
                                    rubricGallery.setTitle(getString(R.string.title_gallery));
                                    mAdapter.addFragment(new GalleryListFragment(), rubricGallery);
                                } catch (Exception e) {
                                    Log.w("", e);
                                }

                                break;
                            default:
                                Rubric rubric = new Rubric();
                                // Only this branch copies the rubric id into the Rubric; the fixed
                                // pages carry just a title.
                                rubric.setId(rubricSettings.getRubricId());
                                rubric.setTitle(rubricSettings.getRubricTitle());
                                mAdapter.addFragment(EventsListFragment.newInstance(rubric.getId()), rubric);
                                break;
                        }
                        // Notifying after each page makes tabs appear one at a time. Because
                        // getItemPosition returns POSITION_NONE, each call makes the pager
                        // re-check every page.
                        mAdapter.notifyDataSetChanged();
                    }
                });

        // The registration request is sent only while the stored flag is false. Once it has been
        // stored as true, later views skip the request entirely.
        Boolean regForComments = PreferencesHelper.getInstance(getContext()).isRegForComments();
        if (!regForComments) {
            // Runs on the IO scheduler with no observeOn, so the callback runs off the main
            // thread. It only writes preferences.
            mRegStatusSubscription = mDataManager.getRegStatus(getContext())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<RegStatus>() {
                        @Override
                        public void call(RegStatus status) {
                            // Any result other than "success" leaves the flag unset, so the
                            // request is repeated the next time the view is created.
                            if (status.getResult().equals("success")) {
                                PreferencesHelper.getInstance(MainFragment.this.getContext())
                                        .setRegForCommentsTrue();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Timber.e("error while getWeather", throwable);
                        }
                    });
        }
    }

    /**
     * Adds one EventsListFragment per rubric from the data manager, without clearing the adapter
     * first. It notifies the pager once, on completion, rather than after each page.
     */
    private void loadRubrics() {
        mDataManager.getRubrics()
                .observeOn(Schedulers.io())
                .flatMap(new Func1<List<Rubric>, Observable<Rubric>>() {
                    @Override
                    public Observable<Rubric> call(List<Rubric> rubricList) {
                        return Observable.from(rubricList);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Rubric>() {
                    @Override
                    public void onCompleted() {
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "error while getting rubrics");
                    }

                    @Override
                    public void onNext(Rubric rubric) {
                        mAdapter.addFragment(EventsListFragment.newInstance(rubric.getId()), rubric);
                    }
                });
    }

    /**
     * Holds two parallel lists in which index i gives both a page and the rubric whose title
     * labels its tab. addFragment and clearData change both lists together, so their sizes stay
     * equal.
     */
    static final class RubricViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<Rubric> mRubricList = new ArrayList<>();

        public RubricViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance instead of creating one. The pager calls this whenever
            // it needs the page at that position.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, Rubric rubric) {
            mFragmentList.add(fragment);
            mRubricList.add(rubric);
        }

        public void clearData() {
            mFragmentList.clear();
            mRubricList.clear();
            // Notifies at once so the pager drops its old pages before new ones are added.
            notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mRubricList.get(position).getTitle();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that every existing page is gone on each
            // notifyDataSetChanged. After a clear and refill, pages are fetched again through
            // getItem instead of keeping old fragments at their old positions.
            return POSITION_NONE;
        }
    }
}
