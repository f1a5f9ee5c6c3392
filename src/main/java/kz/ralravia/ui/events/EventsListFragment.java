/*
 * Shows a paged news feed for one rubric in a RecyclerView with pull-to-refresh and endless
 * scrolling. loadEvents requests a page of rows from the API service and, as each row reaches the
 * adapter, inserts a board header, a weather item, a section title, ads and up to four hybrid
 * items at fixed counts. For rubric 0's first page the hybrid list and board are fetched
 * separately into fields that the row callback reads, so they are used only if they arrive before
 * the rows. While started, weather bus events redraw the weather row if it is visible. The Realm
 * opened in onCreateView is handed to the adapter and closed in onDestroyView.
 */
package kz.ralravia.ui.events;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import kz.ralravia.R;
import kz.ralravia.TengriApp;
import kz.ralravia.bus.RxBus;
import kz.ralravia.bus.WeatherUpdatedBusEvent;
import kz.ralravia.data.DataManager;
import kz.ralravia.data.model.BaseItem;
import kz.ralravia.data.model.Board;
import kz.ralravia.data.model.EventRow;
import kz.ralravia.ui.base.BaseActivity;
import kz.ralravia.ui.base.BaseFragment;
import kz.ralravia.utils.RxUtils;
import kz.ralravia.utils.UIUtils;
import kz.ralravia.widgets.EeRecyclerView;
import kz.ralravia.widgets.EndlessRecyclerOnScrollListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class EventsListFragment extends BaseFragment {
    private static final String ARG_RUBRIC_ID = "rubric_id";
    /**
     * Counted rows, including the board when present, after which the first page gets the weather
     * item and section title.
     */
    private static final int MAIN_NEWS_COUNT = 7;
    private static final int RETRY_COUNT = 3;
    EventsRecyclerViewAdapter mAdapter;
    @Inject
    DataManager mDataManager;
    @Inject
    RxBus mEventBus;
    private EeRecyclerView mList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private int mColumnCount = 1;
    private long mRubricId;
    private EndlessRecyclerOnScrollListener mEndlessOnScrollListener;
    private Subscription mSubscription, mWeatherSubscription;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Empty until getHybridList emits; the size checks in onNext keep hybrid inserts off while too
     * few entries are present.
     */
    private List<BaseItem> mHybridList = Collections.emptyList();
    /**
     * Replaced when getBoard emits; onNext puts it on top only when its header is non-empty.
     */
    private Board board;
    private Realm mRealm;
    /**
     * Adapter-item spacing between consecutive hybrid items.
     */
    private static final int HYBRID_ITEMS_DELAY_COUNT = 5;
    /**
     * Initial value only; it is overwritten with the real adapter index once the weather item is
     * added.
     */
    private int mWeatherPosition = MAIN_NEWS_COUNT + 1;
    /**
     * Attached to both unsubscribe and termination of the page request, so the spinner and
     * loading-more footer are hidden whether the request completes, fails or is cancelled by a
     * refresh or view destruction. Posting defers the footer removal to a later main-thread
     * message instead of changing the adapter inside the current callback.
     */
    private final Action0 actionOnTerminate = new Action0() {
        @Override
        public void call() {
            UIUtils.hideSwipeRefreshProgress(mSwipeRefreshLayout);
            mList.post(new Runnable() {
                public void run() {
                    mAdapter.hideLoadingMore();
                }
            });
        }
    };

    public EventsListFragment() {
        super();
        mRubricId = 0;
        board = new Board();
    }

    /**
     * The rubric id goes into the arguments so it survives fragment recreation; rubric 0 is the
     * main feed that gets the weather, board and hybrid items.
     */
    public static EventsListFragment newInstance(long rubricId) {
        EventsListFragment fragment = new EventsListFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_RUBRIC_ID, rubricId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).activityComponent().inject(this);
        if (getArguments() != null) {
            mRubricId = getArguments().getLong(ARG_RUBRIC_ID);
            // The analytics event carries the rubric id as its value and is sent only when
            // arguments exist.
            Tracker tracker = TengriApp.from(getActivity()).getDefaultTracker();
            // Build and send an Event.
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Rubrics")
                    .setAction("View")
                    .setValue(mRubricId)
                    .build());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only rubric 0 has a weather row, so the filter drops every event for other rubrics as
        // well as every non-weather event.
        mWeatherSubscription = mEventBus.toObserverable()
                .filter(new Func1<Object, Boolean>() {

                    @Override
                    public Boolean call(Object o) {
                        return mRubricId == 0 && o instanceof WeatherUpdatedBusEvent;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                               @Override
                               public void call(Object o) {
                                   // refresh the weather item only while it is on screen
                                   if (mLinearLayoutManager.findFirstVisibleItemPosition() <= mWeatherPosition
                                           && mLinearLayoutManager.findLastVisibleItemPosition() >= mWeatherPosition) {
                                       Timber.d("WeatherUpdatedBusEvent");
                                       // Rebinding the single row lets the adapter pick up the new
                                       // weather data without redrawing the list.
                                       mAdapter.notifyItemChanged(mWeatherPosition);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                );
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the subscription in onStart, so weather events arriving while stopped are
        // ignored.
        RxUtils.unsubscribeIfNotNull(mWeatherSubscription);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRealm = Realm.getDefaultInstance();
        return inflater.inflate(R.layout.fragment_events_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set the adapter
        Context context = view.getContext();

        mList = (EeRecyclerView) view.findViewById(R.id.list);
        // A negative bottom offset pulls each following item up by 5 pixels so neighbours overlap
        // slightly.
        mList.addItemDecoration(new VerticalSpaceItemDecoration(-5));

        mAdapter = new EventsRecyclerViewAdapter();
        mAdapter.initRealm(mRealm);
        mList.setAdapter(mAdapter);
        mLinearLayoutManager = new LinearLayoutManager(context);
        mList.setLayoutManager(mLinearLayoutManager);
        // The scroll listener calls onLoadMore with the next page number; the footer is shown
        // first and hidden again by actionOnTerminate.
        mEndlessOnScrollListener = new EndlessRecyclerOnScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                mAdapter.showLoadingMore();
                loadEvents(current_page);
            }
        };
        mList.addOnScrollListener(mEndlessOnScrollListener);

        mList.setEmptyView(view.findViewById(R.id.errorEmptyView));
        // Blank text and icon keep the empty view silent during the first load; onError replaces
        // them on a failed first page.
        mList.setEmptyTextAndIcon("", 0);
        // Lookup the swipe container view
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.main_swipe_refresh_layout);

        // Setup refresh listener which triggers new data loading
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mList.setEmptyTextAndIcon("", 0);
                // Cancelling the running request first keeps a late page from landing in the
                // cleared adapter; the scroll listener's paging is then reset and the adapter
                // cleared before page 1 is requested again.
                RxUtils.unsubscribeIfNotNull(mSubscription);
                UIUtils.showSwipeRefreshProgress(mSwipeRefreshLayout);
                mEndlessOnScrollListener.reset();
                mAdapter.clear();
                loadEvents(1);
            }
        });
        //Show progress
        UIUtils.showSwipeRefreshProgress(mSwipeRefreshLayout);
        // A failure while starting the first load is only logged, leaving the refresh spinner as
        // the visible state.
        try {
            loadEvents(1);
        } catch (Throwable throwable) {
            Log.w("", throwable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown order: the page request is cancelled before the Realm that the adapter uses is
        // closed.
        mSwipeRefreshLayout.removeAllViews();
        RxUtils.unsubscribeIfNotNull(mSubscription);
        mRealm.close();
    }

    /**
     * Requests one page of 15 rows, retried up to RETRY_COUNT times on error. The hybrid and board
     * requests for rubric 0's first page are not kept in mSubscription, so a refresh does not
     * cancel them; they only update fields read later.
     */
    private void loadEvents(int current_page) {
        //getting hybrid list of items and board item
        if ((mRubricId == 0) && (current_page == 1)) {
            mDataManager.getHybridList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<BaseItem>>() {
                        @Override
                        public void onCompleted() {
                            Timber.d("getHybridList() completed");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e);
                        }

                        @Override
                        public void onNext(List<BaseItem> list) {
                            mHybridList = list;
                        }
                    });
            mDataManager.getBoard()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Board>() {
                        @Override
                        public void onCompleted() {
                            Timber.d("getBoard() completed");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e);
                        }

                        @Override
                        public void onNext(Board board) {
                            EventsListFragment.this.board = board;
                        }
                    });
        }
        //getting list
        mSubscription = mDataManager.getApiService().getNews(mRubricId, current_page, 15)
                .retry(RETRY_COUNT)
                .doOnUnsubscribe(actionOnTerminate)
                .doAfterTerminate(actionOnTerminate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<EventRow>>() {
                    @Override
                    public void onCompleted() {
                        // Lets the scroll listener request the next page when the user nears the
                        // end.
                        mEndlessOnScrollListener.setLoaded();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "error while getting news list");
                        // A failed first page leaves the adapter empty, so the error shows in the
                        // empty view; a later page reports through the listener and a toast, and
                        // any failure to show the toast is only logged.
                        if (current_page == 1) {
                            mList.setEmptyTextAndIcon(R.string.message_error, R.drawable.ic_cloud_off);
                        } else {
                            mEndlessOnScrollListener.onError();
                            try {
                                Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
                            } catch (Exception ex) {
                                Timber.e(ex);
                            }
                        }
                    }

                    @Override
                    public void onNext(List<EventRow> events) {
                        if (events.size() > 0) {
                            // Decided once per page before any insert: true when the adapter holds
                            // at most 27 items, and it then stays true for every row of that page
                            // even as the count grows.
                            final boolean isHybridItems = mAdapter.getItemCount() <= 27;
                            // count tracks rows the adapter accepted plus the board; addedPosition
                            // is 1 when the board was put on top, otherwise 0, and shifts every
                            // threshold below.
                            int count = 0, addedPosition = 0;
                            // The board goes in only on an empty adapter for rubric 0 with a
                            // non-empty header, so refreshes re-add it and later pages never do.
                            if ((mAdapter.getItemCount() == 0) && (mRubricId == 0)
                                    && (board.getHeader() != null) && (board.getHeader().length() > 0)) {
                                mAdapter.addBoardOnTop(board);
                                addedPosition++;
                                count++;
                            }
                            for (EventRow event : events) {
                                boolean added = mAdapter.add(event);
                                if (added) {
                                    count++;
                                }
                                //if first page
                                if (current_page == 1) {
                                    // Without a board, the first accepted row brings the top ad
                                    // and the seventh brings the weather item (rubric 0) and
                                    // section title; with a board, count starts at 1, so the same
                                    // happens at counts 2 and 8.
                                    if (count == addedPosition + MAIN_NEWS_COUNT) {
                                        if (mRubricId == 0) {
                                            mAdapter.addWeatherItem();
                                            // Records the real index of the weather row for the
                                            // weather bus subscriber.
                                            mWeatherPosition = mAdapter.getItemCount() - 1;
                                        }
                                        mAdapter.addSection(getString(R.string.section_last_events));
                                    } else if (count == addedPosition + 1) {
                                        mAdapter.addYandexAdTop();
                                    }
                                    //add other ads
                                    if (added && (count % (addedPosition + 5)) == 0) {
                                        if (count > addedPosition + MAIN_NEWS_COUNT) {
                                            mAdapter.addYandexBannerAd();
                                        }
                                    }
                                    //every page >1
                                } else {
                                    // count restarts at zero for each page and later pages have no
                                    // board, so banners follow the 5th, 10th and 15th accepted
                                    // rows of the page.
                                    if (added && (count % (addedPosition + 5)) == 0) {
                                        mAdapter.addYandexBannerAd();
                                    }
                                }
                                //adding hybridItems if it is first screen
                                if (isHybridItems) {
                                    Timber.d("mAdapter.getItemCount()=" + mAdapter.getItemCount());
                                    // Thresholds are on the adapter's item count, which includes
                                    // ads and extras: without a board, hybrid entries 0 to 3 go in
                                    // at 14, 19, 24 and 29 items; with a board at 15, 20, 25 and
                                    // 30. Each needs enough hybrid entries and a date within the
                                    // last day.
                                    if (mAdapter.getItemCount() == addedPosition + MAIN_NEWS_COUNT + 2 + HYBRID_ITEMS_DELAY_COUNT && mHybridList.size() >= 1) {
                                        Timber.d("***add GALLERY");
                                        BaseItem item = mHybridList.get(0);
                                        if (isDateActual(item.getDate())) {
                                            mAdapter.addHybridItem(item);
                                        }
                                    } else if (mAdapter.getItemCount() == addedPosition + MAIN_NEWS_COUNT + 2 + HYBRID_ITEMS_DELAY_COUNT * 2 && mHybridList.size() >= 2) {
                                        Timber.d("***add ARTICLE");
                                        BaseItem item = mHybridList.get(1);
                                        if (isDateActual(item.getDate())) {
                                            mAdapter.addHybridItem(item);
                                        }
                                    } else if (mAdapter.getItemCount() == addedPosition + MAIN_NEWS_COUNT + 2 + HYBRID_ITEMS_DELAY_COUNT * 3 && mHybridList.size() >= 3) {
                                        Timber.d("***add CONF");
                                        BaseItem item = mHybridList.get(2);
                                        if (isDateActual(item.getDate())) {
                                            mAdapter.addHybridItem(item);
                                        }
                                    } else if (mAdapter.getItemCount() == addedPosition + MAIN_NEWS_COUNT + 2 + HYBRID_ITEMS_DELAY_COUNT * 4 && mHybridList.size() >= 4) {
                                        Timber.d("***add OPINION");
                                        BaseItem item = mHybridList.get(3);
                                        if (isDateActual(item.getDate())) {
                                            mAdapter.addHybridItem(item);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Parses the date in the default time zone and returns false only when it is strictly older
     * than now minus one day, so an item stamped 25 hours ago is dropped and one 23 hours ago is
     * kept; any parse failure returns true, so the item is shown.
     */
    private boolean isDateActual(String date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateObject = format.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -1);
            if (dateObject.getTime() < calendar.getTime().getTime()) {
                return false;
            } else {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return true;
        }
    }

    /**
     * Applies the same bottom offset to every item in the list.
     */
    public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

        private final int verticalSpaceHeight;

        public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
            this.verticalSpaceHeight = verticalSpaceHeight;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.bottom = verticalSpaceHeight;
        }
    }
}
