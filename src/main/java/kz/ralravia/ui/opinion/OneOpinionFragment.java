/*
 * Shows one opinion's content. The Opinion is either taken from the arguments or fetched from
 * DataManager by id, while the body HTML is downloaded separately from the API's
 * getEventHtmlOpinion endpoint and loaded into a WebView. Image taps inside the page open
 * OneImageActivity, and comment links press the host's comments button. Text size follows the
 * preference and updates on ChangeTextSizeBusEvent while the fragment is started. It needs a
 * BaseActivity host for injection, and a OneOpinionActivity host when it has no parent fragment.
 */
package kz.ralravia.ui.opinion;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.inject.Inject;

import kz.ralravia.R;
import kz.ralravia.bus.ChangeTextSizeBusEvent;
import kz.ralravia.bus.RxBus;
import kz.ralravia.data.DataManager;
import kz.ralravia.data.local.PreferencesHelper;
import kz.ralravia.data.model.Opinion;
import kz.ralravia.data.remote.ApiService;
import kz.ralravia.ui.base.BaseActivity;
import kz.ralravia.ui.base.BaseFragment;
import kz.ralravia.ui.gallery.OneImageActivity;
import kz.ralravia.utils.HtmlUtils;
import kz.ralravia.utils.RxUtils;
import kz.ralravia.utils.Utils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class OneOpinionFragment extends BaseFragment {

    @Inject
    DataManager mDataManager;
    @Inject
    RxBus mEventBus;
    /**
     * Null until given or loaded. The host's menu actions wait for it.
     */
    private Opinion mOpinion;
    /**
     * Opinion id used in the HTML URL. It is -1 when the arguments carry neither an id nor an
     * opinion.
     */
    private Long mOpinionId;
    private ViewHolder mViewHolder;
    private Subscription mSubscription;
    private Subscription mOpinionSubscription;
    /**
     * Background HTML download, cancelled in onDestroyView.
     */
    private DownloadPage mDownloadPage;

    /**
     * Image URLs parsed from the page HTML. Their order gives the starting page passed to the
     * image viewer.
     */
    private ArrayList<String> imgList = new ArrayList<>();

    public OneOpinionFragment() {
    }

    /**
     * The value is stored as the opinion id.
     */
    public static OneOpinionFragment newInstance(long eventId) {
        OneOpinionFragment fragment = new OneOpinionFragment();
        Bundle args = new Bundle();
        args.putLong(OneOpinionActivity.ARG_OPINION_ID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    public static OneOpinionFragment newInstance(Opinion opinion) {
        OneOpinionFragment fragment = new OneOpinionFragment();
        Bundle args = new Bundle();
        args.putSerializable(OneOpinionActivity.ARG_FULL_OPINION, opinion);
        fragment.setArguments(args);
        return fragment;
    }

    public Opinion getOpinion() {
        return mOpinion;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).activityComponent().inject(this);

        if (getArguments() != null) {
            // -1 means the id key is absent, so the whole opinion is tried next. For example, the
            // activity's default id 0 is kept as 0, but an explicit -1 is treated as missing.
            mOpinionId = getArguments().getLong(OneOpinionActivity.ARG_OPINION_ID, -1L);
            if (mOpinionId == -1) {
                mOpinion = (Opinion) getArguments().getSerializable(OneOpinionActivity.ARG_FULL_OPINION);
                mOpinionId = mOpinion != null ? mOpinion.getId() : -1;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription lives only between onStart and onStop. Each ChangeTextSizeBusEvent
        // reapplies the text size; errors are only printed.
        mSubscription = mEventBus.toObserverable()
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object event) {
                        return event instanceof ChangeTextSizeBusEvent;
                    }
                })
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        updateTextSize();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onStop() {
        super.onStop();
        RxUtils.unsubscribeIfNotNull(mSubscription);
    }

    @Override
    public void onResume() {
        // pauseTimers and resumeTimers apply to every WebView in the app, not just this one.
        if (mViewHolder != null && mViewHolder.mWebView != null) {
            mViewHolder.mWebView.onResume();
            mViewHolder.mWebView.resumeTimers();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mViewHolder != null && mViewHolder.mWebView != null) {
            mViewHolder.mWebView.onPause();
            mViewHolder.mWebView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The download and fetch are stopped before the WebView is destroyed. A task cancelled
        // this way does not run onPostExecute.
        if (mDownloadPage != null) {
            mDownloadPage.cancel(true);
        }
        RxUtils.unsubscribeIfNotNull(mOpinionSubscription);
        if (mViewHolder != null && mViewHolder.mWebView != null) {
            mViewHolder.mWebView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_one_opinion, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewHolder = new ViewHolder(view);
        // A given opinion is bound at once; otherwise it is fetched by id.
        if (mOpinion == null) {
            loadOpinion();
        } else {
            bindData(mOpinion);
        }
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return showImgActivity(url);
            }

            @TargetApi(android.os.Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return showImgActivity(request.getUrl().toString());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        };
        mViewHolder.mWebView.setWebViewClient(webViewClient);
        // Applies the font size before any content arrives.
        updateTextSize();
        try {
            mViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            HtmlUtils.prepareWebView(mViewHolder.mWebView);
            String lang = PreferencesHelper.getInstance(getContext()).getAppLangCode();
            String baseUrl = ApiService.Factory.getBaseUrl(lang);
            // With id 42 and the dark theme on, the path is
            // "api/getEventHtmlOpinion?id=42&dark=1&ver=2", added after the base URL for the app
            // language. Any failure while building the request hides the progress bar and is
            // logged.
            String urlT = String.format("api/getEventHtmlOpinion?id=%s&dark=%s&ver=2", mOpinionId.toString(), PreferencesHelper.getInstance(getContext()).isDarkTheme() ? "1" : "0");
            String url = baseUrl + urlT;
            mDownloadPage = new DownloadPage();
            // Runs independently of the Opinion fetch, so the body can show before the metadata
            // arrives.
            mDownloadPage.execute(url);
        } catch (Exception ex) {
            mViewHolder.mProgressBar.setVisibility(View.GONE);
            Timber.e(ex, "error " + ex);
        }
    }

    private void loadOpinion() {
        // retry(3) resubscribes up to three times after an error, which makes up to four attempts.
        // The work runs on the io scheduler and results arrive on the main thread; a final error
        // is only logged.
        mOpinionSubscription = mDataManager.getOpinion(mOpinionId)
                .retry(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Opinion>() {
                    @Override
                    public void onCompleted() {
                        // do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "error while getting one opinion=" + mOpinionId);
                    }

                    @Override
                    public void onNext(Opinion opinion) {
                        bindData(opinion);
                        Timber.d("opinion loaded with id=" + opinion.getId());
                    }
                });
    }

    private void bindData(Opinion opinion) {
        // A value of 0 hides and disables the host's comments button.
        if (opinion.getCommentable_ex() == 0) {
            View fab = getActivity().findViewById(R.id.fabComments);
            if (fab != null) {
                fab.setEnabled(false);
                fab.setVisibility(View.INVISIBLE);
            }
        }
        mOpinion = opinion;
        // A single opinion is on no pager page, so its screen tracks it once it is loaded.
        if (getParentFragment() == null) {
            ((OneOpinionActivity) getActivity()).track(opinion.getLink());
        }
        // Reapplies the font size from the preference.
        updateTextSize();
    }

    /**
     * Takes the text after the last dot, lowercased, as the file type. For "…/photo.JPG" that is
     * "jpg". If HtmlUtils.imgTypes contains it, the image viewer opens at the URL's index in
     * imgList, which is -1 if the URL is not found there.
     */
    public boolean showImgActivity(String uri) {
        if (uri != null) {
            String imgType = uri.toLowerCase().substring(uri.lastIndexOf(".") + 1);
            if (HtmlUtils.imgTypes.contains(imgType)) {
                Intent intent = new Intent(getActivity(), OneImageActivity.class);
                intent.putExtra("images_list", imgList);
                intent.putExtra("link", mOpinion != null ? mOpinion.getLink() : null);
                intent.putExtra("page", imgList.indexOf(uri));
                startActivity(intent);
            } else if (uri.contains("user_comment")) {
                getActivity().findViewById(R.id.fabComments).callOnClick();
            }
            return true;
        }
        return false;
    }

    private class DownloadPage extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            // Each line is followed by a newline. Any download error leaves the buffer empty,
            // and an empty page is then loaded.
            StringBuffer buffer = new StringBuffer();
            // Each line is appended with a newline.
            String lines;
            BufferedReader reader = null;
            try {
                URL url = new URL(strings[0]);
                reader = new BufferedReader(new InputStreamReader(url.openStream()));
                while ((lines = reader.readLine()) != null) {
                    buffer.append(lines).append('\n');
                }
            } catch (Exception ignored) {
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            return buffer.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            // Every <img tag gets an onclick that opens its own src in the same window. That
            // navigation reaches shouldOverrideUrlLoading, which sends it to showImgActivity.
            String base = "<img";
            String urlForImageViewer = "<img onclick=\"window.open (this.src,'_self',false)\"";
            String html = s.replace(base, urlForImageViewer);
            // The list is parsed only once per fragment instance and survives view recreation,
            // because it is a field.
            if (imgList.size() == 0) {
                imgList = HtmlUtils.getImages(html, null);
            }
            // Relative links resolve against the base URL built with an empty language code;
            // about:blank is the history URL.
            mViewHolder.mWebView.loadDataWithBaseURL(ApiService.Factory.getBaseUrl(""), html, "text/html", "UTF-8", "about:blank");
        }
    }

    private void updateTextSize() {
        // The saved text size is an index into R.array.text_size_values. The entry at that index
        // is parsed as an integer and becomes the WebView's default font size.
        int textSizeId = mDataManager.getPreferencesHelper().getTextSize();
        int val = Integer.parseInt(Utils.getStringValueFromArray(getActivity(), R.array.text_size_values, textSizeId));
        mViewHolder.mWebView.getSettings().setDefaultFontSize(val);
    }

    protected static final class ViewHolder {

        final View mView;

        final ProgressBar mProgressBar;
        final WebView mWebView;

        public ViewHolder(View view) {
            mView = view;
            mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            mWebView = (WebView) view.findViewById(R.id.opinionWebView);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Third-party cookies are turned on only on Lollipop and later, where this call
                // exists.
                CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
            }
        }

    }

}
