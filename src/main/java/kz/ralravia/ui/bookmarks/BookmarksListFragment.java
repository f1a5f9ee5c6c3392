/*
 * Lists the user's bookmarks under news, article and opinion headers and opens the one chosen.
 * Each onStart clears the adapter and reloads everything from DataManager, and onNext adds a
 * header before the first item of each kind. While resumed, OpenBaseItemBusEvent messages become
 * an activity launch chosen by the item's itemType. onPause ends both the bus and the load
 * subscriptions, so a load still running then delivers nothing, and only the next onStart loads
 * again.
 */
package kz.ralravia.ui.bookmarks;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kz.ralravia.R;
import kz.ralravia.bus.OpenBaseItemBusEvent;
import kz.ralravia.bus.RxBus;
import kz.ralravia.data.DataManager;
import kz.ralravia.data.model.Article;
import kz.ralravia.data.model.ArticleRow;
import kz.ralravia.data.model.Author;
import kz.ralravia.data.model.BaseItem;
import kz.ralravia.data.model.Event;
import kz.ralravia.data.model.Opinion;
import kz.ralravia.data.model.OpinionRow;
import kz.ralravia.ui.articles.OneArticleActivity;
import kz.ralravia.ui.base.BaseActivity;
import kz.ralravia.ui.base.BaseFragment;
import kz.ralravia.ui.events.OneEventActivity;
import kz.ralravia.ui.opinion.OneOpinionActivity;
import kz.ralravia.utils.RxUtils;
import kz.ralravia.widgets.EeRecyclerView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

import timber.log.Timber;

/**
 * A fragment representing a list of bookmarked items.
 */
public class BookmarksListFragment extends BaseFragment {

    /**
     * 2 on extra-large screens, else 1; set in onCreateView and read in onViewCreated to pick the
     * layout manager.
     */
    private int mColumnCount = 1;
    private BookmarksRecyclerViewAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EeRecyclerView mList;
    /**
     * Bus subscription, active from onResume to onPause.
     */
    private Subscription mSubscription;

    @Inject DataManager mDataManager;
    /**
     * Subscription for the current bookmark load; replaced by each loadBookmarks call and ended in
     * onPause.
     */
    private Subscription mDataSubscription;
    @Inject RxBus mEventBus;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public BookmarksListFragment() {
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity; injection has to happen here because onStart and
        // onResume use mDataManager and mEventBus.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.activityComponent().inject(this);
    }

    @Override public void onResume() {
        super.onResume();
        // itemType 2 opens the event screen with the whole object, 3 the article screen with its
        // id and a one-row article list, and 4 the opinion screen with its id and a one-row
        // opinion list; other types are ignored. Each cast assumes the itemType matches the item's
        // class.
        mSubscription = mEventBus.toObserverable()
                .filter(new Func1<Object, Boolean>() {
                    @Override public Boolean call(Object o) {
                        return o instanceof OpenBaseItemBusEvent;
                    }
                })
                .subscribe(new Action1<Object>() {
                    @Override public void call(Object event) {
                        OpenBaseItemBusEvent evt = (OpenBaseItemBusEvent) event;
                        if (evt.getBaseItem().itemType == 2) {
                            Event tmpEvent = (kz.ralravia.data.model.Event)evt.getBaseItem();
                            Intent starter = new Intent(getActivity(), OneEventActivity.class);
                            starter.putExtra("full_event", tmpEvent);
                            startActivity(starter);
                        } else if (evt.getBaseItem().itemType == 3) {
                            Article tmpArticle = (Article)evt.getBaseItem();
                            Intent starter = new Intent(getActivity(), OneArticleActivity.class);
                            starter.putExtra("article_id", tmpArticle.getId());
                            ArticleRow tmpArticleRow = ArticleRow.from(tmpArticle);
                            ArrayList<ArticleRow> articleRows = new ArrayList<ArticleRow>();
                            articleRows.add(tmpArticleRow);
                            starter.putExtra("article_list", articleRows);
                            startActivity(starter);
                        } else if (evt.getBaseItem().itemType == 4) {
                            Opinion tmpOpinion = (Opinion)evt.getBaseItem();
                            Intent starter = new Intent(getActivity(), OneOpinionActivity.class);
                            starter.putExtra("opinion_id", tmpOpinion.getId());
                            // The OpinionRow and its Author are copied field by field from the
                            // Opinion, with both counts turned into strings.
                            OpinionRow tmpOpinionRow = new OpinionRow();
                            tmpOpinionRow.setId(tmpOpinion.getId());
                            tmpOpinionRow.setTitle(tmpOpinion.getTitle());
                            tmpOpinionRow.setShort_text(tmpOpinion.getShort_text());
                            tmpOpinionRow.setComments_count(String.valueOf(tmpOpinion.getComments_count()));
                            tmpOpinionRow.setView_count(String.valueOf(tmpOpinion.getView_count()));
                            tmpOpinionRow.setLink(tmpOpinion.getLink());
                            tmpOpinionRow.setDate(tmpOpinion.getText_base64());
                            Author tmpAuthor = new Author();
                            tmpAuthor.setId(tmpOpinion.getAuthor().getId());
                            tmpAuthor.setName(tmpOpinion.getAuthor().getName());
                            tmpAuthor.setJob(tmpOpinion.getAuthor().getJob());
                            tmpAuthor.setBio(tmpOpinion.getAuthor().getBio());
                            tmpAuthor.setPhoto(tmpOpinion.getAuthor().getPhoto());
                            tmpOpinionRow.setAuthor(tmpAuthor);
                            ArrayList<OpinionRow> articleRows = new ArrayList<OpinionRow>();
                            articleRows.add(tmpOpinionRow);
                            starter.putExtra("opinion_list", articleRows);
                            startActivity(starter);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override public void onPause() {
        super.onPause();
        RxUtils.unsubscribeIfNotNull(mSubscription);
        RxUtils.unsubscribeIfNotNull(mDataSubscription);
    }

    @Override public void onStart() {
        super.onStart();
        // Reloading on every start picks up bookmarks that changed in DataManager while the
        // fragment was stopped.
        loadBookmarks();
    }

    /**
     * Masks the size bits of screenLayout and compares them to XLARGE; a large screen (3) is below
     * XLARGE (4), so only extra-large or bigger screens return true.
     */
    private static boolean isXLargeTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Example: a phone gives 1 column and a linear list, an extra-large tablet 2 columns and a
        // grid.
        mColumnCount = isXLargeTablet(container.getContext()) ? 2 : 1;
        return inflater.inflate(R.layout.fragment_events_list, container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // hiding tabs
        View tabs = getActivity().findViewById(R.id.tabs);
        if (tabs != null) {
            tabs.setVisibility(View.GONE);
        }
        mList = (EeRecyclerView) view.findViewById(R.id.list);
        mAdapter = new BookmarksRecyclerViewAdapter();
        mList.setAdapter(mAdapter);
        if (mColumnCount == 1) {
            mList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        } else {
            mList.setLayoutManager(new GridLayoutManager(view.getContext(), mColumnCount));
        }
        mList.setEmptyView(view.findViewById(R.id.errorEmptyView));
        // Blank text and icon keep the empty view from showing a message during the load;
        // loadBookmarks sets the real one only when nothing is added.
        mList.setEmptyTextAndIcon("", 0);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.main_swipe_refresh_layout);
        // Pull-to-refresh is off, so reloading happens only in onStart.
        mSwipeRefreshLayout.setEnabled(false);
    }

    @Override public void onDestroyView() {
        // Removes the list and other children from the refresh layout as the view is torn down.
        mSwipeRefreshLayout.removeAllViews();
        super.onDestroyView();
    }

    private void loadBookmarks() {
        // Clearing first keeps a reload from appending to the rows of an earlier load, and ending
        // the old subscription stops two loads from filling the adapter at once.
        mAdapter.clear();
        RxUtils.unsubscribeIfNotNull(mDataSubscription);
        // No subscribeOn is set, so the query runs on whatever scheduler getAllFromBookmarks uses,
        // or the calling thread if it sets none; results reach the adapter on the main thread.
        mDataSubscription = mDataManager
                .getAllFromBookmarks()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<BaseItem>>() {
                    @Override public void onCompleted() {
                    }

                    @Override public void onError(Throwable e) {
                        Timber.e("error while getting bookmarked content. " + e);
                    }


                    @Override public void onNext(List<BaseItem> events) {
                        String msg;
                        msg = "items size = " + events.size();
                        Timber.d(msg);
                        // Counters start at zero on each emission, so a header is added only
                        // before the first item of each kind in it. Example: [Event, Event,
                        // Opinion] adds the news header, two events, the opinions header and one
                        // opinion. Items of any other class are skipped.
                        int iArticle = 0;
                        int iOpinion = 0;
                        int iEvent   = 0;
                        for (BaseItem bItem : events) {
                            if (bItem instanceof Event) {
                                if (iEvent == 0) {
                                    mAdapter.addSection(getString(R.string.title_news));
                                }
                                mAdapter.addEvent((Event) bItem);
                                iEvent++;
                                continue;
                            }
                            if (bItem instanceof Article) {
                                if (iArticle == 0) {
                                    mAdapter.addSection(getString(R.string.title_articles));
                                }
                                mAdapter.addArticle((Article) bItem);
                                iArticle++;
                                continue;
                            }
                            if (bItem instanceof Opinion) {
                                if (iOpinion == 0) {
                                    mAdapter.addSection(getString(R.string.title_opinions));
                                }
                                mAdapter.addOpinion((Opinion) bItem);
                                iOpinion++;
                            }

                        }
                        // Only a load that added no rows replaces the blank empty view with the
                        // bookmarks-empty message and icon.
                        if (mAdapter.getItemCount() == 0) {
                            mList.setEmptyTextAndIcon(R.string.message_bookmarks_empty, R.drawable.ic_menu_bookmark_border);
                        }
                    }
                });
    }
}
