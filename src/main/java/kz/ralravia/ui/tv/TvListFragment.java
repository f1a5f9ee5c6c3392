/*
 * Lists videos from DataManager in sections: live TV first capped at two entries plus a "more"
 * item, and regular videos under their own header. Each load runs on the io scheduler with up to
 * three retries and delivers on the main thread, while a swipe spinner shows until it ends. A
 * swipe or a local broadcast clears the adapter and reloads; the broadcast also lifts the live-TV
 * cap. While resumed, OpenTvBusEvents from the RxBus open OneVideoActivity with the event's video
 * and list.
 */
package kz.ralravia.ui.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import javax.inject.Inject;

import kz.ralravia.R;
import kz.ralravia.bus.OpenTvBusEvent;
import kz.ralravia.bus.RxBus;
import kz.ralravia.data.DataManager;
import kz.ralravia.data.model.Video;
import kz.ralravia.ui.base.BaseActivity;
import kz.ralravia.ui.base.BaseFragment;
import kz.ralravia.utils.RxUtils;
import kz.ralravia.utils.UIUtils;
import kz.ralravia.utils.WebTrackerHack;
import kz.ralravia.widgets.EeRecyclerView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class TvListFragment extends BaseFragment {
    public static final String BROADCAST_ACTION_REFRESH = "kz.ralravia.refresh.video";
    /**
     * retry(3) resubscribes after an error up to three times, so a load makes at most four
     * attempts.
     */
    private static final int RETRY_COUNT = 3;
    /**
     * Caps live TV at two entries plus a "more" item; once a refresh broadcast clears it, it stays
     * false for this fragment instance, so later swipes also list every live item.
     */
    private boolean isMoreVisible = true;
    private TvRecyclerViewAdapter mAdapter;
    private EeRecyclerView mList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clears the list and reloads with no live-TV cap.
            if (intent.getAction().equals(BROADCAST_ACTION_REFRESH)) {
                isMoreVisible=false;
                mAdapter.clear();
                loadVideos();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).activityComponent().inject(this);
    }

    @Inject
    RxBus mEventBus;
    private Subscription mSubscription;
    @Override
    public void onResume() {
        super.onResume();
        // Only OpenTvBusEvents pass; each opens OneVideoActivity with the event's video and list
        // as extras, which that activity reads in onCreate.
        mSubscription = mEventBus.toObserverable()
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object event) {
                        return event instanceof OpenTvBusEvent;
                    }
                })
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        OpenTvBusEvent link = (OpenTvBusEvent) event;
                        Intent mIntent = new Intent(getActivity(), OneVideoActivity.class);
                        mIntent.putExtra(OneVideoActivity.ARG_FULL_VIDEO, link.getVideo());
                        mIntent.putExtra(OneVideoActivity.ARG_VIDEO_LIST, link.getVideoList());
                        startActivity(mIntent);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error ends the subscription, so no more events are handled until the
                        // next onResume subscribes again.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing in onPause means bus events are acted on only while the fragment is resumed.
        RxUtils.unsubscribeIfNotNull(mSubscription);
    }

    @Inject
    DataManager mDataManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION_REFRESH);

        // Registered per view here and unregistered in onDestroyView, so broadcasts are handled
        // only while the list views exist.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mBroadcastReceiver, intentFilter);

        View view = inflater.inflate(R.layout.fragment_tv, container, false);
        return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context ctx = view.getContext();
        mList = (EeRecyclerView) view.findViewById(R.id.list);
        mAdapter = new TvRecyclerViewAdapter();
        mList.setAdapter(mAdapter);
        mList.setLayoutManager(new LinearLayoutManager(ctx));

        mList.setEmptyView(view.findViewById(R.id.errorEmptyView));
        // The empty view starts blank and shows an error text and icon only after a failed load.
        mList.setEmptyTextAndIcon("", 0);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.main_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // A swipe clears and reloads but leaves isMoreVisible as it is.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAdapter.clear();
                loadVideos();
            }
        });
        UIUtils.showSwipeRefreshProgress(mSwipeRefreshLayout);
        loadVideos();
        WebTrackerHack.init(getActivity(), WebTrackerHack.getDefaultTrackingUrl(getActivity()));
    }

    private Subscription mLoadSubscription;

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcastReceiver);
        // Cancelling the load stops its callbacks from touching destroyed views; doOnUnsubscribe
        // still hides the spinner.
        RxUtils.unsubscribeIfNotNull(mLoadSubscription);
        super.onDestroyView();
    }

    private final Action0 actionOnTerminate = new Action0() {
        @Override public void call() {
            UIUtils.hideSwipeRefreshProgress(mSwipeRefreshLayout);
        }
    };

    private void loadVideos() {
        mLoadSubscription = mDataManager.getAllVideos()
                .retry(RETRY_COUNT)
                .doOnUnsubscribe(actionOnTerminate)
                .doAfterTerminate(actionOnTerminate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Video>>() {
                    @Override
                    public void onCompleted() {
                        // Items are added in onNext, and the adapter is told to redraw once the
                        // stream completes.
                        mAdapter.notifyDataSetChanged();
                    }
                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "error while getting live videos list");
                        mList.setEmptyTextAndIcon(R.string.message_error, R.drawable.ic_cloud_off);
                    }
                    @Override
                    public void onNext(List<Video> list) {
                        Timber.d("videos size = " + list.size());
                        // Trace with live items L1 to L4 and the cap on: L1 adds the live header
                        // and L1, L2 adds L2, L3 adds the "more" item, L4 adds nothing. The
                        // regular header comes before the first non-live video, so section order
                        // follows the order in the list.
                        int countLiveTv = 0;
                        int countTv = 0;
                        for (Video video : list) {

                            if (video.isLiveTv()) {
                                if (isMoreVisible && countLiveTv >= 2) {
                                    if (countLiveTv == 2) {
                                        // Add a "more" button
                                        Timber.d("Add More... button");
                                        mAdapter.addMore(getString(R.string.title_more));
                                    }
                                } else {
                                    if (countLiveTv == 0)
                                        mAdapter.addSection(getString(R.string.title_tv_live));
                                    mAdapter.addLiveTv(video);
                                }
                                countLiveTv++;
                            } else {
                                if (countTv == 0)
                                    mAdapter.addSection(getString(R.string.title_activity_tv));
                                mAdapter.addVideo(video);
                                countTv++;
                            }
                        }
                    }
                });

    }

}
