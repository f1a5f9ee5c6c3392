/*
 * Shows gallery rows in a two-column grid, loaded from the API service ten per page, with endless
 * scrolling and pull-to-refresh. loadGallerys fetches a page on the io scheduler and appends its
 * rows to the adapter. The shared actionOnTerminate hides the refresh spinner and the loading
 * footer. A bus subscription, held only between onResume and onPause, turns OpenGalleryBusEvent
 * into a launch of the gallery screen. Injection in onCreate must happen before onViewCreated
 * starts the first load.
 */
package kz.ralravia.ui.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import javax.inject.Inject;

import kz.ralravia.R;
import kz.ralravia.bus.OpenGalleryBusEvent;
import kz.ralravia.bus.RxBus;
import kz.ralravia.data.DataManager;
import kz.ralravia.data.model.gallery.GalleryRow;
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

public class GalleryListFragment extends BaseFragment{
    private static final int COLUMNS_COUNT = 2;
    /**
     * A failed request is resubscribed up to three more times before onError runs, so one page can
     * cost up to four calls.
     */
    private final static int RETRY_COUNT = 3;

    @Inject
    DataManager mDataManager;

    @Inject
    RxBus mEventBus;

    private EeRecyclerView mList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Subscription mSubscription;
    /**
     * Holds only the latest page request; refresh and onDestroyView cancel it.
     */
    private Subscription mLoadSubscription;

    private GalleryRecyclerViewAdapterImpl mAdapter;
    private EndlessRecyclerOnScrollListener mEndlessOnScrollListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity)getActivity()).activityComponent().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the subscription starts on resume and ends on pause, taps in the grid lead to
        // navigation only while this fragment is in the foreground. All other bus events are
        // filtered out.
        mSubscription = mEventBus.toObserverable()
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object event) {
                        return event instanceof OpenGalleryBusEvent;
                    }
                })
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        OpenGalleryBusEvent busEvent = (OpenGalleryBusEvent) event;
                        final Intent intent = new Intent(getActivity(), OneGalleryActivityEx.class);
                        // The row id and the list snapshot carried by the event are passed as
                        // extras to the next screen.
                        intent.putExtra(OneGalleryActivity.ARG_GALLERY_ID, busEvent.getGalleryRow().getId());
                        intent.putExtra("gallery_list", busEvent.getGalleryList());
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
    public void onDestroyView() {
        // Cancelling before super runs stops a late result from reaching the list and adapter of a
        // destroyed view. Through doOnUnsubscribe, the cancel also runs actionOnTerminate.
        RxUtils.unsubscribeIfNotNull(mLoadSubscription);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();

        mList = (EeRecyclerView) view.findViewById(R.id.list);
        mAdapter = new GalleryRecyclerViewAdapterImpl();
        mList.setAdapter(mAdapter);
        final GridLayoutManager layoutManager = new GridLayoutManager(context, COLUMNS_COUNT);
        mList.setLayoutManager(layoutManager);
        // When the grid nears its end, the listener calls onLoadMore with its page counter. The
        // footer spinner is shown before that page is requested.
        mEndlessOnScrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                mAdapter.showLoadingMore();
                loadGallerys(currentPage);
            }
        };
        mList.addOnScrollListener(mEndlessOnScrollListener);
        mList.setEmptyView(view.findViewById(R.id.errorEmptyView));
        // The empty view starts with no text or icon, so nothing but the spinner shows until an
        // error sets a message.
        mList.setEmptyTextAndIcon("", 0);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.main_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Order matters here. The running load is cancelled first, so its late rows can't
                // land in the cleared adapter. Then the listener's page counter is reset, the rows
                // are cleared, and page 1 is requested again.
                RxUtils.unsubscribeIfNotNull(mLoadSubscription);
                UIUtils.showSwipeRefreshProgress(mSwipeRefreshLayout);
                mList.setEmptyTextAndIcon("", 0);
                mEndlessOnScrollListener.reset();
                mAdapter.clear();
                loadGallerys(1);
            }
        });
        UIUtils.showSwipeRefreshProgress(mSwipeRefreshLayout);
        loadGallerys(1);
    }

    /**
     * Both doOnUnsubscribe and doAfterTerminate use this action, so it can run twice for one
     * request. It is chained before observeOn and can fire on the io thread, which is why the
     * adapter change is posted to the list to run on the main thread.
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

    private void loadGallerys(final int page) {
        // Each request asks for the given page with a fixed size of 10.
        mLoadSubscription = mDataManager.getApiService().getGallerys(page, 10)
                .retry(RETRY_COUNT)
                .doOnUnsubscribe(actionOnTerminate)
                .doAfterTerminate(actionOnTerminate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<GalleryRow>>() {
                    @Override
                    public void onCompleted() {
                        // setLoaded lets the scroll listener request the next page on further
                        // scrolling.
                        mEndlessOnScrollListener.setLoaded();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "error while getting gallery list");
                        // The error text and icon go to the empty view. For page 1 that is the
                        // only feedback. For later pages the grid already has rows, so the
                        // listener is told of the failure and a toast is shown.
                        mList.setEmptyTextAndIcon(R.string.message_error, R.drawable.ic_cloud_off);
                        if (page > 1) {
                            mEndlessOnScrollListener.onError();
                            Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(List<GalleryRow> events) {
                        // Rows are appended; only refresh clears what earlier pages added.
                        mAdapter.addAll(events);
                    }
                });
    }
}
