/*
 * Loads one Event for an attached view and, separately, fills a recycler view with a two-column
 * grid of recommendations for a link. Each request is added to a CompositeSubscription that is set
 * in attachView and unsubscribed in detachView. attachView must therefore come first, and
 * detaching cancels pending work. Requests run on the io scheduler, and results reach the view on
 * the Android main thread.
 */
package kz.ralravia.ui.events;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Inject;

import kz.ralravia.data.DataManager;
import kz.ralravia.data.model.Event;
import kz.ralravia.relap.RelapClickListener;
import kz.ralravia.relap.api.RelapApiService;
import kz.ralravia.relap.api.RelapUtilsApi;
import kz.ralravia.relap.models.BaseApiResponse;
import kz.ralravia.relap.models.RecommendationResponse;
import kz.ralravia.relap.models.RecommendationsRequest;
import kz.ralravia.relap.models.RegisterArticleRequest;
import kz.ralravia.relap.models.SimilarSite;
import kz.ralravia.relap.view.RelapSimilarSitesAdapter;
import kz.ralravia.ui.base.Presenter;
import kz.ralravia.utils.RxUtils;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class OneEventPresenter implements Presenter<OneEventMvpView> {

    @Inject
    RelapApiService mRelapApiService;

    private final DataManager mDataManager;
    private OneEventMvpView mMvpView;
    private CompositeSubscription mSubscription;

    /**
     * Used both on unsubscribe and after termination. The null check matters because detachView
     * clears mMvpView before it unsubscribes, which fires this action.
     */
    private final Action0 actionOnTerminate = new Action0() {
        @Override
        public void call() {
            if (mMvpView != null) mMvpView.hideProgressView();
        }
    };

    @Inject
    public OneEventPresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }

    @Override
    public void attachView(OneEventMvpView mvpView) {
        this.mMvpView = mvpView;
        // Must run before any request is added: an unsubscribed CompositeSubscription immediately
        // unsubscribes anything added to it, so a composite left over from detachView cannot be
        // reused.
        mSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(mSubscription);
    }

    @Override
    public void detachView() {
        this.mMvpView = null;
        RxUtils.unsubscribeIfNotNull(mSubscription);
    }

    /**
     * Requires attachView first, since the view and the composite are used without checks. onNext
     * binds the Event and then marks it read, in that order. hideProgressView may run several
     * times per load, from onCompleted and from both terminate hooks.
     */
    public void loadEvent(long id) {
        mMvpView.showProgressView();
        mSubscription.add(mDataManager.getEvent(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(actionOnTerminate)
                .doAfterTerminate(actionOnTerminate)
                .subscribe(new Subscriber<Event>() {
                    @Override
                    public void onCompleted() {
                        mMvpView.hideProgressView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mMvpView.onError();
                        Timber.e(e, "error while getting one event.");
                    }

                    @Override
                    public void onNext(final Event event) {
                        mMvpView.bindData(event);
                        Timber.d("event loaded with id=%d", event.getId());

                        mMvpView.markReadItem(event);
                    }
                }));
    }

    /**
     * Binds the adapter as a two-column grid, registers the link with hitArticle and, only on a
     * 2xx or 3xx reply, requests six square-illustrated recommendations. Example: a hitArticle
     * code of 404 yields Observable.empty, so onNext never runs but onCompleted still calls
     * showRelapSection with the adapter left empty.
     */
    protected void loadRelapRecommendations(final Context context, RecyclerView recyclerView, final String link) {
        final RelapSimilarSitesAdapter relapAdapter = new RelapSimilarSitesAdapter(link);
        relapAdapter.setApiService(mRelapApiService);
        relapAdapter.setSimilarSiteClickListener(new RelapClickListener() {
            @Override
            public void onRecommendationClick(SimilarSite similarSite) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(similarSite.getUrl()));
                context.startActivity(browserIntent);
            }
        });
        // Nested scrolling is off so the grid moves with its scrolling parent; fixed size tells
        // the recycler view that content changes do not alter its own size.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        // Prefetches six items, the same count the recommendations request asks for.
        gridLayoutManager.setInitialPrefetchItemCount(6);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(relapAdapter);

        mSubscription.add(
                mRelapApiService.hitArticle(
                        new RegisterArticleRequest(
                                RelapUtilsApi.generateDeviceInfo(context),
                                link
                        )
                ).flatMap(new Func1<Response<BaseApiResponse>, Observable<Response<RecommendationResponse>>>() {
                    @Override
                    public Observable<Response<RecommendationResponse>> call(Response<BaseApiResponse> baseApiResponseResponse) {
                        Timber.d("hitArticle code=%d", baseApiResponseResponse.code());
                        if (baseApiResponseResponse.code() >= 200 && baseApiResponseResponse.code() < 400) {
                            return mRelapApiService.getRecommendations(new RecommendationsRequest(RelapUtilsApi.generateDeviceInfo(context), 6, RecommendationsRequest.IllustrationType.SQUARE, link));
                        } else {
                            return Observable.empty();
                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Response<RecommendationResponse>>() {
                            // Runs after a successful or an empty chain, but not after an error,
                            // which is only logged.
                            @Override
                            public void onCompleted() {
                                mMvpView.showRelapSection();
                            }

                            @Override
                            public void onError(Throwable e) {
                                Timber.e(e);
                            }

                            @Override
                            public void onNext(Response<RecommendationResponse> recommendationResponseResponse) {
                                Timber.d("getRecommendations code=%d", recommendationResponseResponse.code());
                                // Codes outside 200 to 399 are only logged. On success, the
                                // recommendations fill the adapter and the response's rg id is
                                // passed to it with the context.
                                if (recommendationResponseResponse.code() >= 200 && recommendationResponseResponse.code() < 400) {
                                    for (SimilarSite similarSite : recommendationResponseResponse.body().getRecs()) {
                                        Timber.d(similarSite.getUrl());
                                        Timber.d(similarSite.getImageUrl());
                                    }
                                    relapAdapter.setData(recommendationResponseResponse.body().getRecs());
                                    relapAdapter.setRgId(context, recommendationResponseResponse.body().getMeta().getRgId());
                                }
                            }
                        })
        );
    }
}
