/*
 * Shows a list of conferences loaded page by page from the API service, and opens a detail screen
 * when an open-conference event arrives on the event bus. onViewCreated wires the adapter, the
 * endless-scroll listener and swipe-to-refresh, then starts the first load at offset 1. Later
 * pages start when the scroll listener calls onLoadMore. Each load replaces mLoadSubscription, and
 * actionOnTerminate hides both progress indicators whether a request ends or is cancelled. The bus
 * subscription is held only between onResume and onPause.
 */
package kz.ralravia.ui.conference;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import javax.inject.Inject;

import kz.ralravia.R;
import kz.ralravia.bus.OpenConferenceBusEvent;
import kz.ralravia.bus.RxBus;
import kz.ralravia.data.DataManager;
import kz.ralravia.data.model.conference.ConferenceRow;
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

public class ConferenceListFragment extends BaseFragment {

    /**
     * A failed page request is resubscribed up to this many times before onError runs, so a load
     * makes at most four attempts in total.
     */
    private static final int RETRY_COUNT = 3;
    @Inject
    DataManager mDataManager;
    @Inject
    RxBus mEventBus;
    private ConferenceRecyclerViewAdapterImpl mAdapter;
    private EndlessRecyclerOnScrollListener mEndlessOnScrollListener;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EeRecyclerView mList;
    /**
     * Bus subscription for open-conference events, created in onResume and released in onPause.
     */
    private Subscription mSubscription;
    /**
     * The current page request. Each loadConferences call overwrites it, and it is cancelled on
     * refresh and in onDestroyView.
     */
    private Subscription mLoadSubscription;
    /**
     * Runs on unsubscribe as well as after completion or error, so a cancelled request also clears
     * the spinners. hideLoadingMore is posted to the list so the adapter change runs on a later
     * message-loop turn, not inside the current callback such as a scroll.
     */
    private final Action0 actionOnTerminate = new Action0() {
        @Override
        public void call() {
            UIUtils.hideSwipeRefreshProgress(mSwipeRefreshLayout);
            mList.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.hideLoadingMore();
                }
            });
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).activityComponent().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mSubscription = mEventBus.toObserverable()
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object event) {
                        return event instanceof OpenConferenceBusEvent;
                    }
                })
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        // The cast cannot fail because the filter above lets only
                        // OpenConferenceBusEvent through.
                        OpenConferenceBusEvent event = (OpenConferenceBusEvent) object;
                        Intent i = new Intent(getActivity(), OneConferenceActivity.class);
                        // Passes the clicked row and the event's list snapshot as extras under
                        // these two keys.
                        i.putExtra("ARG_CONFERENCE_ROW", event.getConference());
                        i.putExtra("ARG_CONFERENCE_LIST", event.getConferenceList());
                        startActivity(i);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        RxUtils.unsubscribeIfNotNull(mSubscription);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_conference_list, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops a late response from touching the adapter of a destroyed view. The
        // unsubscribe still triggers actionOnTerminate.
        RxUtils.unsubscribeIfNotNull(mLoadSubscription);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Context context = view.getContext();

        mList = (EeRecyclerView) view.findViewById(R.id.list);
        mAdapter = new ConferenceRecyclerViewAdapterImpl();
        mList.setAdapter(mAdapter);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mList.setLayoutManager(linearLayoutManager);

        mEndlessOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int offsetStart) {
                // The loading-more row is shown before the request starts. actionOnTerminate
                // removes it again.
                mAdapter.showLoadingMore();
                loadConferences(offsetStart);
            }
        };
        mList.addOnScrollListener(mEndlessOnScrollListener);

        mList.setEmptyView(view.findViewById(R.id.errorEmptyView));
        // The empty view starts with no text, so the error text and icon appear only after a
        // failed load.
        mList.setEmptyTextAndIcon("", 0);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.main_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mList.setEmptyTextAndIcon("", 0);
                // Cancel the old request before clearing, so its rows are not appended after the
                // clear. Resetting the scroll listener lets paging start again from page one.
                RxUtils.unsubscribeIfNotNull(mLoadSubscription);
                UIUtils.showSwipeRefreshProgress(mSwipeRefreshLayout);
                mEndlessOnScrollListener.reset();
                mAdapter.clear();
                loadConferences(1);
            }
        });
        UIUtils.showSwipeRefreshProgress(mSwipeRefreshLayout);
        loadConferences(1);

    }

    private void loadConferences(final int offsetStart) {
        mLoadSubscription = mDataManager.getApiService()
                .getConferenceList(offsetStart, 5)
                .retry(RETRY_COUNT)
                .doOnUnsubscribe(actionOnTerminate)
                .doAfterTerminate(actionOnTerminate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ConferenceRow>>() {
                    @Override
                    public void onCompleted() {
                        // Tells the scroll listener the load has finished, so scrolling can
                        // trigger the next page.
                        mEndlessOnScrollListener.setLoaded();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "error while getting conference list");
                        mList.setEmptyTextAndIcon(R.string.message_error, R.drawable.ic_cloud_off);
                        // For offsetStart 1 only the empty view's error shows. For any greater
                        // offset, rows are already on screen, so the scroll listener is told of
                        // the failure and a toast is shown.
                        if (offsetStart > 1) {
                            mEndlessOnScrollListener.onError();
                            Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(List<ConferenceRow> rows) {
                        // Rows are appended, never replacing earlier pages. Only a refresh clears
                        // the list.
                        mAdapter.addAll(rows);
                    }
                });
    }

}
