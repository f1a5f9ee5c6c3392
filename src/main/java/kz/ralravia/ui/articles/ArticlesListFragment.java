/*
 * Shows a paged, pull-to-refresh list of articles from the API service and opens a tapped article
 * in OneArticleActivity. onViewCreated builds the list, its endless-scroll listener and the
 * refresh handler, then loads page 1. loadArticles requests a page on the io scheduler and appends
 * its rows to the adapter on the main thread. Between onResume and onPause a bus subscription
 * turns each OpenArticleBusEvent into an activity launch. Injection in onCreate must come first,
 * because onViewCreated and onResume use the injected fields.
 */
package kz.ralravia.ui.articles;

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
import kz.ralravia.bus.OpenArticleBusEvent;
import kz.ralravia.bus.RxBus;
import kz.ralravia.data.DataManager;
import kz.ralravia.data.model.ArticleRow;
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

public class ArticlesListFragment extends BaseFragment {

    /**
     * Number of resubscriptions after a failed request, so a page gets up to four attempts before
     * onError runs.
     */
    private static final int RETRY_COUNT = 3;
    private EeRecyclerView mList;
    private ArticlesRecyclerViewAdapterImpl mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EndlessRecyclerOnScrollListener mEndlessOnScrollListener;
    @Inject
    DataManager mDataManager;
    @Inject
    RxBus mEventBus;
    /**
     * Bus subscription that lives only from onResume to onPause, so taps are not turned into
     * launches while the fragment is paused.
     */
    private Subscription mSubscription;
    /**
     * Holds only the latest page request, because each loadArticles call overwrites it. Refresh
     * and onDestroyView cancel the request held here.
     */
    private Subscription mLoadSubscription;
    /**
     * Cleanup shared by every request: it hides the refresh spinner and the loading-more footer.
     * It is attached to both unsubscribe and terminate, so it also runs when refresh or
     * onDestroyView cancels a request.
     */
    private final Action0 actionOnTerminate = new Action0() {
        @Override
        public void call() {
            UIUtils.hideSwipeRefreshProgress(mSwipeRefreshLayout);
            // The footer change is posted to the list's message queue rather than run inside the
            // callback that ended the request.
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
        // Fills mDataManager and mEventBus before onViewCreated and onResume use them. The host
        // must be a BaseActivity, or the cast fails.
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).activityComponent().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mSubscription = mEventBus.toObserverable()
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        return o instanceof OpenArticleBusEvent;
                    }
                })
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        OpenArticleBusEvent event = (OpenArticleBusEvent) o;
                        // The id picks the article to show first. The row list lets the article
                        // screen page through the same rows as this list.
                        Intent i = new Intent(getActivity(), OneArticleActivity.class);
                        i.putExtra(OneArticleActivity.ARG_ARTICLE_ID, event.getArticle().getId());
                        i.putExtra(OneArticleActivity.ARG_ARTICLE_LIST, event.getArticleList());
                        startActivity(i);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error ends this subscription, so no taps are handled until the next
                        // onResume subscribes again.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume, so each resume creates exactly one live bus subscription.
        RxUtils.unsubscribeIfNotNull(mSubscription);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_popular_articles_list, container, false);
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending page before the views go away, because its callbacks touch mList and
        // mAdapter.
        RxUtils.unsubscribeIfNotNull(mLoadSubscription);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Context context = view.getContext();

        mList = (EeRecyclerView) view.findViewById(R.id.list);
        mAdapter = new ArticlesRecyclerViewAdapterImpl();
        mList.setAdapter(mAdapter);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mList.setLayoutManager(linearLayoutManager);
        // The listener reports the next page number, and that number is passed straight to
        // loadArticles as its offset.
        mEndlessOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                mAdapter.showLoadingMore();
                loadArticles(currentPage);
            }
        };
        mList.addOnScrollListener(mEndlessOnScrollListener);
        // The empty view appears while the adapter has no rows. Clearing its text and icon keeps
        // the first load blank instead of showing an error.
        mList.setEmptyView(view.findViewById(R.id.errorEmptyView));
        mList.setEmptyTextAndIcon("", 0);

        mSwipeRefreshLayout =
                (SwipeRefreshLayout) view.findViewById(R.id.main_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Order matters here. The in-flight request is cancelled before the rows are
                // cleared, so a stale page cannot be appended to the new list. Resetting the
                // listener makes the next scroll ask for page 2 again.
                mList.setEmptyTextAndIcon("", 0);
                RxUtils.unsubscribeIfNotNull(mLoadSubscription);
                UIUtils.showSwipeRefreshProgress(mSwipeRefreshLayout);
                mEndlessOnScrollListener.reset();
                mAdapter.clear();
                loadArticles(1);
            }
        });

        // The first load shows the spinner itself, because no swipe has started one.
        UIUtils.showSwipeRefreshProgress(mSwipeRefreshLayout);
        loadArticles(1);
    }

    /**
     * offset is a page number: 1 for the first load and for refresh, higher values from
     * onLoadMore.
     */
    private void loadArticles(final int offset) {
        mLoadSubscription = mDataManager.getApiService().getArticles(offset)
                .retry(RETRY_COUNT)
                .doOnUnsubscribe(actionOnTerminate)
                .doAfterTerminate(actionOnTerminate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ArticleRow>>() {
                    @Override
                    public void onCompleted() {
                        // Lets the endless listener request the next page again.
                        mEndlessOnScrollListener.setLoaded();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "error while getting popular articles list");
                        // The error is set on the empty view, so it is visible only while no rows
                        // are loaded.
                        mList.setEmptyTextAndIcon(R.string.message_error, R.drawable.ic_cloud_off);
                        // A failed page 1 is left to the empty view. For a later page the rows
                        // hide the empty view, so the listener is told and a toast is shown
                        // instead.
                        if (offset > 1) {
                            mEndlessOnScrollListener.onError();
                            Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(List<ArticleRow> articleRows) {
                        // Each page is appended after the rows already shown.
                        mAdapter.addAll(articleRows);
                    }
                });
    }

}
