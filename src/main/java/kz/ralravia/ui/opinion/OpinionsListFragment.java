/*
 * Shows a paged list of opinion rows loaded from the API service and opens a detail screen when an
 * item is clicked. onViewCreated wires the adapter, an endless-scroll listener and a
 * swipe-to-refresh layout, then loads page 1. The scroll listener's onLoadMore requests each later
 * page. A refresh cancels any load in flight, clears the adapter and starts again from page 1.
 * Every load shares actionOnTerminate to hide both progress indicators. While the fragment is
 * resumed it listens on the event bus for OpenOpinionBusEvent and starts OneOpinionActivity with
 * the chosen id and the list that came with it.
 */
package kz.ralravia.ui.opinion;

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
import kz.ralravia.bus.OpenOpinionBusEvent;
import kz.ralravia.bus.RxBus;
import kz.ralravia.data.DataManager;
import kz.ralravia.data.model.OpinionRow;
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

public class OpinionsListFragment extends BaseFragment {

    // Constants ==================================================================================
    private static final int RETRY_COUNT = 3;

    // Injections =================================================================================
    @Inject
    DataManager mDataManager;
    @Inject
    RxBus mEventBus;

    // Instance variables =========================================================================
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EeRecyclerView mList;
    private OpinionsRecyclerViewAdapterImpl mAdapter;
    private EndlessRecyclerOnScrollListener mEndlessOnScrollListener;
    /**
     * Event bus subscription, alive only between onResume and onPause.
     */
    private Subscription mSubscription;
    /**
     * The page load in flight; replaced on every loadOpinions call and cancelled on refresh and in
     * onDestroyView.
     */
    private Subscription mLoadSubscription;

    /**
     * Attached to both unsubscribe and termination, so it runs when a load finishes, fails or is
     * cancelled, and may run twice for one load. It sits upstream of observeOn, so it can run off
     * the main thread; posting to mList queues the adapter call on the list's UI thread.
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

    // Construction ===============================================================================
    public OpinionsListFragment() {

    }

    // Lifecycle ==================================================================================

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Field injection follows right after this, before onViewCreated and onResume read
        // mDataManager and mEventBus.
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).activityComponent().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribed on each resume and released in onPause, so clicks on list items open the
        // detail screen only while this fragment is in the foreground.
        mSubscription = mEventBus.toObserverable()
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object event) {
                        return (event instanceof OpenOpinionBusEvent);
                    }
                })
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        OpenOpinionBusEvent opinionEvent = (OpenOpinionBusEvent) event;
                        Intent intent = new Intent(getActivity(), OneOpinionActivity.class);
                        intent.putExtra("opinion_id", opinionEvent.getOpinion().getId());
                        // Passes the whole list the event carries, so the detail screen gets the
                        // other items as well as the clicked id.
                        intent.putExtra("opinion_list", opinionEvent.getOpinionList());
                        startActivity(intent);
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
        return inflater.inflate(R.layout.fragment_opinions_list, container, false);
    }

    @Override
    public void onDestroyView() {
        // Stops any pending load before the view goes away; the unsubscribe also fires
        // actionOnTerminate through doOnUnsubscribe.
        RxUtils.unsubscribeIfNotNull(mLoadSubscription);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = view.getContext();
        mList = (EeRecyclerView) view.findViewById(R.id.list);
        mAdapter = new OpinionsRecyclerViewAdapterImpl();
        mList.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mList.setLayoutManager(layoutManager);
        // The listener calls onLoadMore with the next page number; the footer spinner shown here
        // stays until actionOnTerminate hides it.
        mEndlessOnScrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                mAdapter.showLoadingMore();
                loadOpinions(currentPage);
            }
        };
        mList.addOnScrollListener(mEndlessOnScrollListener);
        mList.setEmptyView(view.findViewById(R.id.errorEmptyView));
        // Resets the empty view's text and icon, replacing what onError may have set, before the
        // first load.
        mList.setEmptyTextAndIcon("", 0);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.main_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The old load is cancelled before clear(), otherwise its late result could be
                // appended to the fresh list; reset() makes the scroll listener count pages from 1
                // again.
                RxUtils.unsubscribeIfNotNull(mLoadSubscription);
                UIUtils.showSwipeRefreshProgress(mSwipeRefreshLayout);
                mList.setEmptyTextAndIcon("", 0);
                mEndlessOnScrollListener.reset();
                mAdapter.clear();
                loadOpinions(1);
            }
        });
        UIUtils.showSwipeRefreshProgress(mSwipeRefreshLayout);
        loadOpinions(1);
    }

    // Methods ====================================================================================

    private void loadOpinions(final int offset) {
        // offset is a page number starting at 1: 1 for the first page, 2 for the one after, and so
        // on.
        mLoadSubscription = mDataManager.getApiService().getOpinions(offset)
                .retry(RETRY_COUNT)
                .doOnUnsubscribe(actionOnTerminate)
                .doAfterTerminate(actionOnTerminate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<OpinionRow>>() {
                    @Override
                    public void onCompleted() {
                        // Tells the scroll listener this page is done so it may request the next
                        // one.
                        mEndlessOnScrollListener.setLoaded();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "error while getting popular articles list");
                        mList.setEmptyTextAndIcon(R.string.message_error, R.drawable.ic_cloud_off);
                        // A failed first page shows only the error in the empty view; for later
                        // pages the rows already shown stay, so the scroll listener is told and a
                        // toast reports it. Example: offset 1 fails gives the icon and no toast;
                        // offset 3 fails also gives the toast.
                        if (offset > 1) {
                            mEndlessOnScrollListener.onError();
                            Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(List<OpinionRow> opinionsSections) {
                        // Each emitted page is appended after the rows already in the adapter.
                        mAdapter.addAll(opinionsSections);
                    }
                });
    }
}
