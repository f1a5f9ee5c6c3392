/*
 * Shows one event as an HTML page in a WebView and keeps the hosting activity, its comments button
 * and the image viewer in step with it. onCreate reads the arguments from one of the two
 * newInstance builders into an id, a content type and possibly a full Event. onViewCreated either
 * asks the presenter to load the Event or binds the given one. In both cases it loads a
 * type-specific page URL, and a background task fetches the same URL to collect image links. Bus
 * events while started, and a local broadcast while the view exists, change the text size, open
 * the size dialog or hide the page.
 */
package kz.ralravia.ui.events;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.inject.Inject;

import kz.ralravia.R;
import kz.ralravia.bus.ChangeTextSizeBusEvent;
import kz.ralravia.bus.OnBackPressedBusEvent;
import kz.ralravia.bus.OpenCommentsBusEvent;
import kz.ralravia.bus.RxBus;
import kz.ralravia.data.DataManager;
import kz.ralravia.data.local.PreferencesHelper;
import kz.ralravia.data.model.Event;
import kz.ralravia.data.model.EventRow;
import kz.ralravia.data.remote.ApiService;
import kz.ralravia.ui.base.BaseActivity;
import kz.ralravia.ui.base.BaseFragment;
import kz.ralravia.ui.gallery.OneImageActivity;
import kz.ralravia.utils.HtmlUtils;
import kz.ralravia.utils.RxUtils;
import kz.ralravia.utils.Utils;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import timber.log.Timber;

public class OneEventFragment extends BaseFragment implements OneEventMvpView {

    /**
     * Action of the local broadcast that opens the text size dialog; the receiver reacts only when
     * the broadcast's ID extra equals this fragment's event id.
     */
    public static final String NOTIFICATION_UPDATE_FONT_SIZE = "update_font_size";
    /**
     * Content types compared against the row type from newInstance; they select the page endpoint,
     * and only News or a missing type makes the presenter load the Event.
     */
    public static final String CONTENT_TYPE_NEWS = "News";
    public static final String CONTENT_TYPE_ARTICLE = "Article";
    public static final String CONTENT_TYPE_GALLERY = "Gallery";
    public static final String CONTENT_TYPE_OPINION = "Opinion";
    public static final String CONTENT_TYPE_CONFERENCE = "Conference";

    @Inject
    OneEventPresenter mOneEventPresenter;
    @Inject
    RxBus mEventBus;

    @Inject
    DataManager mDataManager;

    private Subscription mSubscription;
    private ViewHolder mViewHolder;

    /**
     * Image URLs found in the page HTML by DownloadPage; the image viewer gets this list plus the
     * tapped URL's index in it, and the list is filled only while it is still empty.
     */
    private ArrayList<String> imgList = new ArrayList<>();
    private boolean mShouldAnimate;

    /**
     * Holds -1 from the arguments until replaced by the full Event's id; its toString value goes
     * into the page URL.
     */
    private Long mEventId;
    private String mType;
    /**
     * Set from the full_event argument or by bindData once the presenter delivers an Event; while
     * null, the image viewer receives a null link.
     */
    private Event mEvent;

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so it fires only while the
     * view exists. A broadcast without an ID extra reads as -1 and matches only if mEventId is
     * also -1.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra("ID", -1);
            if (id == mEventId) {
                updateFontSize();
            }
        }
    };

    /**
     * Builder for a list row: stores the id and animate flag, and stores the type only when both
     * the row and its type are non-null, so a missing type is later handled like News.
     */
    public static OneEventFragment newInstance(long id, EventRow eventRow, boolean shouldAnimate) {
        OneEventFragment fragment = new OneEventFragment();
        Bundle args = new Bundle();
        args.putLong("event_id", id);
        args.putBoolean("should_animate", shouldAnimate);
        if (eventRow != null && eventRow.getType() != null) {
            args.putString("type", eventRow.getType());
        }

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Builder for an Event that is already loaded: no event_id is stored, so onCreate reads -1 and
     * falls back to the serialized Event.
     */
    public static OneEventFragment newInstance(Event event) {
        OneEventFragment fragment = new OneEventFragment();
        Bundle args = new Bundle();
        args.putSerializable("full_event", event);

        fragment.setArguments(args);
        return fragment;
    }

    public Event getEvent() {
        return mEvent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((BaseActivity) getActivity()).activityComponent().inject(this);

        // Example: newInstance(event) with an Event whose id is 42 has no event_id, so getLong
        // returns -1 and mEventId becomes 42 from the serialized Event.
        if (getArguments() != null) {
            mEventId = getArguments().getLong("event_id", -1);
            mType = getArguments().getString("type");
            mShouldAnimate = getArguments().getBoolean("should_animate", false);
            if (mEventId == -1) {
                // mEventId is empty so check serializable
                mEvent = (Event) getArguments().getSerializable("full_event");
                if (mEvent != null) {
                    mEventId = mEvent.getId();
                }
            }
        }

    }

    /**
     * Shows the text size dialog with an empty tag; it is triggered by the local broadcast, not by
     * the bus.
     */
    private void updateFontSize() {
        new TextSizeDialogFragment().show(getFragmentManager(), "");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription lasts from onStart to onStop. OpenCommentsBusEvent passes the filter
        // but has no branch below, so it triggers nothing here.
        mSubscription = mEventBus.toObserverable()
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        return o instanceof OpenCommentsBusEvent || o instanceof ChangeTextSizeBusEvent || o instanceof OnBackPressedBusEvent;
                    }
                })
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof ChangeTextSizeBusEvent) {
                            updateTextSize();
                        } else if (o instanceof OnBackPressedBusEvent) {
                            onBackPressed();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        // From Android N the WebView is resumed in onStart and paused in onStop, because an app in
        // multi-window mode can be visible while paused. Before N, onResume and onPause do the
        // same, so each device uses exactly one pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resumeViews();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        RxUtils.unsubscribeIfNotNull(mSubscription);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pauseViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            resumeViews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            pauseViews();
        }
    }

    /**
     * pauseTimers pauses layout, parsing and JavaScript timers for every WebView in the process,
     * so each call must be matched by resumeTimers below. Both methods do nothing until
     * onViewCreated has built the view holder.
     */
    private void pauseViews() {
        if (mViewHolder != null && mViewHolder.mWebView != null) {
            mViewHolder.mWebView.onPause();
            mViewHolder.mWebView.pauseTimers();
        }
    }

    private void resumeViews() {
        if (mViewHolder != null && mViewHolder.mWebView != null) {
            mViewHolder.mWebView.onResume();
            mViewHolder.mWebView.resumeTimers();
        }
    }

    /**
     * Releases the WebView through HtmlUtils. Detaching the presenter clears its view and cancels
     * pending loads, so no result reaches this fragment after its view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mViewHolder != null) {
            HtmlUtils.destroyWebView(mViewHolder.mWebView);
        }
        mOneEventPresenter.detachView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is attached here and detached in onDestroyView, so it holds this view only
        // while the view exists.
        mOneEventPresenter.attachView(this);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMessageReceiver, new IntentFilter(NOTIFICATION_UPDATE_FONT_SIZE));
        View view = inflater.inflate(R.layout.fragment_one_event, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewHolder = new ViewHolder(view);

        // Retry reloads the Event only for News or an untyped row; for the other types, tapping
        // the error view does nothing.
        mViewHolder.mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mType == null || mType.equals(CONTENT_TYPE_NEWS)) {
                    mOneEventPresenter.loadEvent(mEventId); // load news from API
                }
            }
        });

        // A full Event from the arguments is bound directly and nothing is loaded. A typed
        // non-News row without an Event loads no Event at all and shows only the page below.
        if (mEvent == null) {
            if (mType == null || mType.equals(CONTENT_TYPE_NEWS)) {
                mOneEventPresenter.loadEvent(mEventId); // load news from API
            }
        } else {
            bindData(mEvent);
        }

        // Every link tap goes through showImgActivity, which always returns true, so the WebView
        // never navigates by itself. The first override serves levels below N and the second
        // serves N and later.
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return showImgActivity(url);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.N)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return showImgActivity(request.getUrl().toString());
            }

            // Hides the spinner that was made visible before loadUrl.
            @Override
            public void onPageFinished(WebView view, String url) {
                mViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        };
        mViewHolder.mWebView.setWebViewClient(webViewClient);
        // Sets the font size before the first load; it is applied again on each
        // ChangeTextSizeBusEvent.
        updateTextSize();
        try {
            mViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            HtmlUtils.prepareWebView(mViewHolder.mWebView);

            // The app language code selects the base URL.
            String localeDate = PreferencesHelper.getInstance(getContext()).getAppLangCode();
            // Default endpoint, used for News and for a missing or unknown type. Example: type
            // Article, id 42 and the dark theme give base +
            // api/getEventHtmlArticle?id=42&dark=1&ver=2.
            String urlSuffix = "api/getEventHtml?id=%s&dark=%s&ver=2";
            if (mType != null) {
                if (mType.equals(CONTENT_TYPE_ARTICLE)) urlSuffix = "api/getEventHtmlArticle?id=%s&dark=%s&ver=2";
                else if (mType.equals(CONTENT_TYPE_CONFERENCE)) urlSuffix = "api/getHtmlConference?id=%s&dark=%s&ver=2";
                else if (mType.equals(CONTENT_TYPE_GALLERY)) urlSuffix = "api/getEventHtmlGallery?id=%s&dark=%s&ver=2";
                else if (mType.equals(CONTENT_TYPE_OPINION)) urlSuffix = "api/getEventHtmlOpinion?id=%s&dark=%s&ver=2";
            }
            String urlTemplate = ApiService.Factory.getBaseUrl(localeDate) + String.format(urlSuffix, mEventId.toString(),
                    PreferencesHelper.getInstance(getContext()).isDarkTheme() ? "1" : "0");
            // The same URL is shown in the WebView and fetched again by DownloadPage, whose copy
            // is only scanned for image links.
            mViewHolder.mWebView.loadUrl(urlTemplate);
            new DownloadPage().execute(urlTemplate);
        } catch (Exception e) {
            Timber.e(e, "error " + e);
            mViewHolder.mProgressBar.setVisibility(View.GONE);
            mViewHolder.mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("setUserVisibleHint", "setUserVisibleHint");
    }

    @Override
    public void showProgressView() {
    }

    @Override
    public void hideViewsBeforeBind() {
    }

    /**
     * Called with a full Event from the arguments or by the presenter after a load; the hosting
     * activity must be an OneEventActivity. When Commentable_ex is 0, the activity's comments
     * button is disabled and hidden, but only if the activity has one.
     */
    @Override
    public void bindData(final Event event) {
        hideViewsBeforeBind();
        this.mEvent = event;
        ((OneEventActivity) getActivity()).setEvent(mEventId, event);

        if (event.getCommentable_ex() == 0) {
            View view = getActivity().findViewById(R.id.fabComments);
            if (view != null) {
                view.setEnabled(false);
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void hideProgressView() {
    }

    @Override
    public void showRelapSection() {

    }

    /**
     * Decides what a link tap does and always returns true. Example: for .../photo.JPG the
     * lower-cased text after the last dot is jpg; if HtmlUtils.imgTypes contains it, the image
     * viewer opens at that URL's index in imgList. A URL with no dot is checked as a whole. Links
     * containing user_comment click the comments button, and every other URL opens in an outside
     * viewer through ACTION_VIEW.
     */
    public boolean showImgActivity(String url) {
        if (url != null) {
            String ext = url.toLowerCase().substring(url.lastIndexOf(".") + 1);
            if (HtmlUtils.imgTypes.contains(ext)) {
                Intent intent = new Intent(getActivity(), OneImageActivity.class);
                intent.putExtra("images_list", imgList);
                intent.putExtra("link", mEvent != null ? mEvent.getLink() : null);
                intent.putExtra("page", imgList.indexOf(url));
                startActivity(intent);
                return true;
            } else if (url.contains("user_comment")) {
                // Opens comments through the comments button's own click handler instead of
                // starting anything here.
                View view = getActivity().findViewById(R.id.fabComments);
                view.callOnClick();
                return true;
            }
        }

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
        return true;
    }

    /**
     * The presenter calls this after each loaded Event is bound; marking it read is left to the
     * database helper.
     */
    @Override
    public void markReadItem(Event event) {
        mDataManager.getDatabaseHelper().markReadItem(event);
    }

    /**
     * Maps the stored text size preference through the text_size_values array; for example a value
     * "16" becomes setDefaultFontSize(16). The array entry must parse as an integer. The method
     * needs the view holder, which exists from onViewCreated, and bus events arrive only after
     * onStart.
     */
    private void updateTextSize() {
        final String defaultFontSize;

        defaultFontSize = Utils.getStringValueFromArray(getActivity(), R.array.text_size_values,
                PreferencesHelper.getInstance(getActivity()).getTextSize());
        mViewHolder.mWebView.getSettings().setDefaultFontSize(Integer.parseInt(defaultFontSize));
    }

    /**
     * Shows the error view, whose click listener from onViewCreated retries the load for News.
     */
    @Override
    public void onError() {
        mViewHolder.mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * On a back-press bus event the page is only hidden; the WebView is released later in
     * onDestroyView.
     */
    private void onBackPressed() {
        mViewHolder.mWebView.setVisibility(View.INVISIBLE);
    }

    // Fetches the page HTML separately to collect the image URLs for the gallery
    private class DownloadPage extends AsyncTask<String, Void, String> {
        /**
         * Read failures are swallowed, and whatever was read is returned, possibly "". Each line is
         * followed by a newline.
         */
        @Override
        protected String doInBackground(String... params) {
            StringBuffer buffer = new StringBuffer();
            BufferedReader reader = null;
            try {
                URL url = new URL(params[0]);
                reader = new BufferedReader(new InputStreamReader(url.openStream()));
                String str;
                while ((str = reader.readLine()) != null) {
                    buffer.append(str).append('\n');
                }
            } catch (Exception e) {
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                    }
                }
            }

            return buffer.toString();
        }

        /**
         * Runs on the main thread. Every img tag gets an onclick before the images are extracted,
         * and imgList is set only when it is still empty, so a later download cannot replace a
         * list that is already filled.
         */
        protected void onPostExecute(String result) {
            String html_with_img_onclick = result.replace("<img", "<img onclick=\"window.open (this.src,'_self',false)\"");
            if (imgList.size() == 0) {
                imgList = HtmlUtils.getImages(html_with_img_onclick, null);
            }

            Log.d("updateTitle", "Content URL loaded");
        }
    }

    /**
     * Holds the fragment_one_event views, looked up once in onViewCreated. The constructor hides
     * the error view and, from Lollipop, lets the WebView accept third-party cookies.
     */
    protected static final class ViewHolder {
        final View mView;
        final WebView mWebView;
        final ProgressBar mProgressBar;
        final View mErrorView;

        public ViewHolder(final View v) {
            mView = v;
            mProgressBar = (ProgressBar) mView.findViewById(R.id.progressBar);
            mWebView = (WebView) mView.findViewById(R.id.eventWebView);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
            }
            mErrorView = mView.findViewById(R.id.errorEmptyView);
            mErrorView.setVisibility(View.GONE);
        }
    }
}
