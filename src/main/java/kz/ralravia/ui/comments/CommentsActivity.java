/*
 * Shows the threaded comment list for one post, whose kind and id come from the launching intent,
 * and lets the user page through, refresh, filter, copy, reply to and vote on comments. setupView
 * wires a RecyclerView with an endless-scroll listener and a swipe refresh, and each of these
 * calls loadComments with a page number. Each page is regrouped into threads off the main thread
 * and appended to the adapter. Item actions arrive either from the context menu or as RxBus events
 * (subscribed in onResume, dropped in onPause), and both paths end in copy, reply or up_down.
 */
package kz.ralravia.ui.comments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import kz.ralravia.R;
import kz.ralravia.bus.CommentCopyBusEvent;
import kz.ralravia.bus.CommentReplyBusEvent;
import kz.ralravia.bus.CommentShowMenuBusEvent;
import kz.ralravia.bus.CommentUpDownBusEvent;
import kz.ralravia.bus.RxBus;
import kz.ralravia.data.DataManager;
import kz.ralravia.data.local.PreferencesHelper;
import kz.ralravia.data.model.Comment;
import kz.ralravia.data.model.CommentRating;
import kz.ralravia.ui.base.BaseActivity;
import kz.ralravia.utils.OpenDialog;
import kz.ralravia.utils.OpenDialogHolder;
import kz.ralravia.utils.RxUtils;
import kz.ralravia.utils.UIUtils;
import kz.ralravia.widgets.EeRecyclerView;
import kz.ralravia.widgets.EndlessRecyclerOnScrollListener;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class CommentsActivity extends BaseActivity implements OpenDialog {

    /**
     * Type strings sent to the API alongside the post id; getCommentsType picks one according to
     * which intent extra is non-zero.
     */
    public static final String COMMENT_TYPE_ARTICLE = "article";
    public static final String COMMENT_TYPE_NEWS = "news";
    public static final String COMMENT_TYPE_OPINION = "opinion";
    public static final String COMMENT_TYPE_CONFERENCE = "conference";
    public static final String COMMENT_TYPE_TV = "tv";
    public static final String COMMENT_TYPE_GALLERY = "gallery";

    /**
     * Number of times a failed comments request is resubscribed before onError is reached, so a
     * request gets up to four attempts in total.
     */
    private static final int RETRY_COUNT = 3;

    /**
     * Bus subscription; it is alive only between onResume and onPause.
     */
    private Subscription mSubscription;
    /**
     * The current page load. It is unsubscribed before a refresh or filter change so that a stale
     * page can't be appended to the cleared adapter.
     */
    private Subscription mLoadSubscription;

    @Inject
    DataManager mDataManager;

    @Inject
    RxBus mEventBus;

    /**
     * Post ids read from the intent, where 0 means absent. When several are set, the earliest in
     * getCommentsPostId's order wins.
     */
    private long mEventId;
    private long mArticleId;
    private long mOpinionId;
    private long mConferenceId;
    private long mGalleryId;
    /**
     * Filter passed to the API: "all" is threaded locally, while "rated" is kept in server order.
     */
    private String mCommentsKind = "all";

    private EeRecyclerView mCommentsList;
    private CommentsRecyclerViewAdapter mAdapter;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private EndlessRecyclerOnScrollListener mEndlessOnScrollListener;

    private ProgressBar mProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode is set before the layout is inflated, so the views are created with the
        // chosen theme.
        int mode = PreferencesHelper.getInstance(this).isDarkTheme() ?
                AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
        AppCompatDelegate.setDefaultNightMode(mode);
        getDelegate().applyDayNight();

        // Injection must come before setupView, whose first load uses mDataManager.
        activityComponent().inject(this);
        setContentView(R.layout.activity_comments);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_activity_comments);

        // A missing extra reads as 0, which the selectors below treat as absent.
        mEventId = getIntent().getLongExtra("event_id", 0);
        mArticleId = getIntent().getLongExtra("article_id", 0);
        mOpinionId = getIntent().getLongExtra("opinion_id", 0);
        mConferenceId = getIntent().getLongExtra("ARG_CONFERENCE_ID", 0);
        mGalleryId = getIntent().getLongExtra("gallery_id", 0);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fabAddComment);
        // Registers this activity as the OpenDialog target; showDialog below shows fragments
        // through this activity's fragment manager.
        OpenDialogHolder.set(this);
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Users not yet registered for commenting get the registration dialog first. Both
                // dialogs receive the same post id and type.
                if (PreferencesHelper.getInstance(getBaseContext()).isRegForComments()) {
                    CreateCommentDialogFragment newFragment = CreateCommentDialogFragment.newInstance(getCommentsPostId(), getCommentsType());
                    newFragment.show(getSupportFragmentManager(), newFragment.getTag());
                } else {
                    CreateRegDialogFragment newFragment = CreateRegDialogFragment.newInstance(getCommentsPostId(), getCommentsType());
                    newFragment.show(getSupportFragmentManager(), newFragment.getTag());
                }
            }
        });

        setupView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerForContextMenu call in setupView.
        unregisterForContextMenu(mCommentsList);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The subscription is made in onResume so that bus events only act on a resumed activity;
        // onPause unsubscribes it.
        mSubscription = mEventBus.toObserverable()

                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        return o instanceof CommentCopyBusEvent ||
                                o instanceof CommentReplyBusEvent ||
                                o instanceof CommentUpDownBusEvent ||
                                o instanceof CommentShowMenuBusEvent;
                    }
                })

                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {

                        if (o instanceof CommentCopyBusEvent) {
                            CommentCopyBusEvent event = (CommentCopyBusEvent) o;
                            copy(event.getComment());
                        }
                        else if (o instanceof CommentReplyBusEvent) {
                            CommentReplyBusEvent event = (CommentReplyBusEvent) o;
                            reply(event.getComment());
                        }
                        else if (o instanceof CommentUpDownBusEvent) {
                            CommentUpDownBusEvent event = (CommentUpDownBusEvent) o;
                            up_down(event.getComment(), event.getRate());
                        }
                        else { //just need show context menu
                            // Because of the filter, only CommentShowMenuBusEvent can reach this
                            // branch. The menu it opens is handled by onContextItemSelected.
                            mCommentsList.showContextMenu();
                        }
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

    private void setupView() {
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        mAdapter = new CommentsRecyclerViewAdapter();
        // Stable ids let up_down find a row's ViewHolder by comment id via
        // findViewHolderForItemId.
        mAdapter.setHasStableIds(true);

        mCommentsList = (EeRecyclerView) findViewById(R.id.commentsList);
        mCommentsList.setAdapter(mAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setAutoMeasureEnabled(true);

        mCommentsList.setLayoutManager(linearLayoutManager);
        mCommentsList.setHasFixedSize(false);
        mCommentsList.setEmptyView(findViewById(R.id.errorEmptyView));
        // The empty text is blank while the first load runs; onCompleted or onError later sets the
        // real message.
        mCommentsList.setEmptyTextAndIcon("", 0);

        registerForContextMenu(mCommentsList);

        // Each page the listener requests becomes the offset argument of loadComments, and the
        // first page is 1.
        mEndlessOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                mProgressBar.setVisibility(View.VISIBLE);
                loadComments(currentPage, mCommentsKind);
            }
        };
        mCommentsList.addOnScrollListener(mEndlessOnScrollListener);

        mSwipeRefreshLayout =
                (SwipeRefreshLayout) findViewById(R.id.comments_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.colorAccent
        );
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCommentsList.setEmptyTextAndIcon("", 0);
                // Order matters here. The running load is cancelled and paging is reset before the
                // adapter is cleared and page 1 is requested.
                RxUtils.unsubscribeIfNotNull(mLoadSubscription);
                UIUtils.showSwipeRefreshProgress(mSwipeRefreshLayout);
                mEndlessOnScrollListener.reset();
                mAdapter.clear();
                loadComments(1, mCommentsKind);
            }
        });
        UIUtils.showSwipeRefreshProgress(mSwipeRefreshLayout);
        loadComments(1, mCommentsKind);
    }

    /**
     * Runs both on unsubscribe and after termination, so it may run twice for one load. Its steps
     * only hide indicators and refresh the list, so repeating them leaves the same state.
     */
    private final Action0 actionOnTerminate = new Action0() {
        @Override
        public void call() {
            UIUtils.hideSwipeRefreshProgress(mSwipeRefreshLayout);
            // Posting to the list runs the adapter refresh and the progress-bar hide on the main
            // thread, whichever thread triggered termination.
            mCommentsList.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                    // hiding progress bar
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        }
    };

    /**
     * Requests one page for the current post and, for the "all" filter, reorders it into threads.
     * The map step runs on the io scheduler; the subscriber runs on the main thread and appends
     * the page to the adapter.
     */
    private void loadComments(final int offset, final String kind) {
        Observable<List<Comment>> commentsObs = mDataManager.getApiService()
                .getCommentsOnDemand(getCommentsPostId(), getCommentsType(), offset, kind)
                .retry(RETRY_COUNT)
                .doOnUnsubscribe(actionOnTerminate)
                .doAfterTerminate(actionOnTerminate)
                .observeOn(Schedulers.io())
                .map(new Func1<List<Comment>, List<Comment>>() {
                    @Override
                    public List<Comment> call(List<Comment> comments) {
                        // Filters other than "all" keep server order and skip threading.
                        if (!"all".equals(kind)) return comments;

                        List<Comment> unSorted = new ArrayList<Comment>();
                        List<Comment> sorted = new ArrayList<Comment>();

                        // Top-level comments have parent id 0; every other comment is a reply and
                        // is placed under its thread.
                        for (Comment comment : comments) {
                            if (comment.getParent_id() == 0) sorted.add(comment);
                            else unSorted.add(comment);
                        }

                        // Sorts top-level comments by rating, highest first. Collections.sort is
                        // stable, so equal ratings keep server order. Example: ratings 2, 5, 2
                        // become 5, 2, 2.
                        Collections.sort(sorted, new Comparator<Comment>() {
                            @Override
                            public int compare(Comment comment1, Comment comment2) {
                                return comment2.getRating() > comment1.getRating() ? 1 :
                                        ((comment2.getRating() < comment1.getRating()) ? -1 : 0);
                            }
                        });

                        List<Comment> newList = new ArrayList<Comment>();

                        // Each thread is the root followed by its replies depth-first: each direct
                        // child, then that child's descendants, in server order. A reply whose
                        // parent chain doesn't reach a root in this page is not placed in newList.
                        for (Comment comment : sorted) {
                            List<Comment> tmp = new ArrayList<>();
                            for (Comment comment1 : unSorted) {
                                if (comment.getId() == comment1.getParent_id()) {//add direct child
                                    tmp.add(comment1);
                                    tmp.addAll(findAllChild(comment1, unSorted)); //find all child
                                }
                            }
                            tmp.add(0, comment); //add in top
                            // Example: root 1 with replies 2 (parent 1), 3 (parent 2) and 4
                            // (parent 1) yields 1, 2, 3, 4.
                            newList.addAll(tmp);
                        }
                        return newList;
                    }
                });

        mLoadSubscription = commentsObs.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Comment>>() {
                    @Override
                    public void onCompleted() {
                        // The count covers the whole adapter, so the not-found text is set only
                        // when no page has added anything.
                        Timber.d("comments list loaded. size=%d", mAdapter.getItemCount());
                        mEndlessOnScrollListener.setLoaded();

                        if (mAdapter.getItemCount() == 0) {
                            mCommentsList.setEmptyTextAndIcon(getString(R.string.comments_not_found), 0);
                        }

                        // Only a fresh first page scrolls to the top; later pages keep the user's
                        // place.
                        if (offset == 1) { //scroll to top
                            mCommentsList.smoothScrollToPosition(0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "error while getting comments list");
                        mCommentsList.setEmptyTextAndIcon(R.string.message_error, R.drawable.ic_cloud_off);

                        // For page 1 only the empty view reports the error. For later pages the
                        // listener is told that the page failed, and a toast is shown.
                        if (offset > 1) {
                            mEndlessOnScrollListener.onError();
                            try {
                                Toast.makeText(CommentsActivity.this, R.string.message_error, Toast.LENGTH_SHORT).show();
                            } catch (Exception e1) {
                                Timber.e(e1);
                            }
                        }
                    }

                    @Override
                    public void onNext(List<Comment> comments) {
                        mAdapter.addAll(comments);
                    }
                });
    }

    /**
     * Collects every descendant of parent from unsorted, depth-first, with each direct child
     * followed by its own descendants. Example: parent 2 with replies 3 (parent 2) and 5 (parent
     * 3) gives [3, 5].
     */
    private List<Comment> findAllChild(Comment parent, List<Comment> unsorted) {
        List<Comment> tmp = new ArrayList<>();
        for (Comment comment1 : unsorted) {
            if (parent.getId() == comment1.getParent_id()) {
                tmp.add(comment1);
                tmp.addAll(findAllChild(comment1, unsorted));
            }
        }
        return tmp;
    }

    /**
     * Picks the type from the first non-zero id in the fixed order event, article, opinion,
     * conference, gallery, and falls back to tv when none is set. Example: article 5 and gallery 9
     * give article.
     */
    private String getCommentsType() {

        if (mEventId != 0) {
            return COMMENT_TYPE_NEWS;
        } else if (mArticleId != 0) {
            return COMMENT_TYPE_ARTICLE;
        } else if (mOpinionId != 0) {
            return COMMENT_TYPE_OPINION;
        } else if (mConferenceId != 0) {
            return COMMENT_TYPE_CONFERENCE;
        } else if (mGalleryId != 0) {
            return COMMENT_TYPE_GALLERY;
        } else {
            return COMMENT_TYPE_TV;
        }
    }

    /**
     * Uses the same order as getCommentsType, so the id and the type come from the same extra.
     * Returns 0 in the tv fallback.
     */
    private long getCommentsPostId() {
        if (mEventId != 0) return mEventId;
        if (mArticleId != 0) return mArticleId;
        if (mOpinionId != 0) return mOpinionId;
        if (mConferenceId != 0) return mConferenceId;
        if (mGalleryId != 0) return mGalleryId;
        return 0;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.context_menu_title);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_menu_comments, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The adapter's tracked position, not the menu info, identifies which comment the menu was
        // opened for.
        Comment selectedComment = mAdapter.getItem(mAdapter.getPosition());

        switch (item.getItemId()) {
            case R.id.menuIdCopy:
                copy(selectedComment);
                break;
            case R.id.menuIdReply:
                reply(selectedComment);
                break;
            case R.id.menuIdUp:
                // 1 votes up and -1 votes down; up_down looks only at the sign.
                up_down(selectedComment, 1);
                break;
            case R.id.menuIdDown:
                up_down(selectedComment, -1);
                break;
        }
        return super.onContextItemSelected(item);
    }

    private void copy(Comment comment) {
        ClipboardManager clipboard =
                (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the comment text is put on the clipboard, as plain text.
        ClipData clip = ClipData.newPlainText("Ralravia.kz", comment.getText());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, R.string.comment_copied_to_clipboard, Toast.LENGTH_SHORT).show();
    }

    private void reply(Comment comment) {
        // Uses the same registration check as the add button, but passes the comment being
        // answered to the dialog.
        if (PreferencesHelper.getInstance(getBaseContext()).isRegForComments()) {
            CreateCommentDialogFragment newFragment
                    = CreateCommentDialogFragment.newInstance(comment, getCommentsPostId(), getCommentsType());
            newFragment.show(getSupportFragmentManager(), newFragment.getTag());
        } else {
            CreateRegDialogFragment newFragment = CreateRegDialogFragment.newInstance(comment, getCommentsPostId(), getCommentsType());
            newFragment.show(getSupportFragmentManager(), newFragment.getTag());
        }
    }

    private void up_down(final Comment comment, int up) {
        final String rate = up > 0 ? "up" : "down";
        // A vote already stored for this comment in this direction is refused locally, without
        // sending a request.
        if (PreferencesHelper.getInstance(CommentsActivity.this).isVotedComment(comment.getId(), rate)) {
            Toast.makeText(CommentsActivity.this, R.string.message_comment_rating_exists, Toast.LENGTH_SHORT).show();
            return;
        }

        // The request carries the comment's event id, its own id, the current type, the direction
        // and the instance id from preferences.
        mDataManager.getApiService()
                .changeCommentsRating(comment.getEvent_id(), comment.getId(), getCommentsType(), rate,
                        PreferencesHelper.getInstance(CommentsActivity.this).getInstanceId(CommentsActivity.this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommentRating>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(CommentsActivity.this, R.string.message_error_comment, Toast.LENGTH_SHORT).show();
                        Timber.e(e, "error while change comments rating");
                    }

                    @Override
                    public void onNext(CommentRating commentRating) {
                        Timber.d("commentRating=" + commentRating.getRating());

                        // Only a row currently bound on screen is updated in place; other rows
                        // keep their old rating until reloaded.
                        CommentsRecyclerViewAdapter.ViewHolder viewHolder =
                                (CommentsRecyclerViewAdapter.ViewHolder) mCommentsList.findViewHolderForItemId(comment.getId());
                        if (viewHolder != null) {
                            viewHolder.mRatingView.setText(commentRating.getRatingStr());
                            viewHolder.setupRatingColor(commentRating.getRating());
                        }

                        // The vote is stored only after the server answers, so a failed request
                        // leaves the comment votable.
                        mDataManager.getPreferencesHelper().saveVotedComment(comment.getId(), rate);

                        Toast.makeText(CommentsActivity.this, R.string.message_comment_rating_changed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_comments, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_filter) {
            // The popup is anchored to the view of the toolbar's filter item.
            PopupMenu popup = new PopupMenu(this, findViewById(R.id.menu_filter));
            popup.inflate(R.menu.popup_menu_filter_comments);

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.menuIdAll:
                            mCommentsKind = "all";
                            break;
                        case R.id.menuIdRated:
                            mCommentsKind = "rated";
                            break;
                        default:
                            break;
                    }
                    // Choosing any item, even the current filter, cancels the running load, clears
                    // the list and reloads from page 1.
                    RxUtils.unsubscribeIfNotNull(mLoadSubscription);
                    mEndlessOnScrollListener.reset();
                    mAdapter.clear();
                    loadComments(1, mCommentsKind);
                    return true;
                }
            });
            popup.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showDialog(DialogFragment dialog) {
        // Shows fragments passed in through OpenDialog, using this activity's fragment manager.
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }
}
