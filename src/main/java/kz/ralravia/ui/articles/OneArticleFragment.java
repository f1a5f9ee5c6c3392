/*
 * Shows one article in a WebView: the article object comes from the arguments or from the API,
 * while the page body is HTML downloaded separately and loaded into the WebView. onCreate resolves
 * the article id. onViewCreated builds the view holder, binds or fetches the article and starts
 * the HTML download. The WebViewClient routes every link tap through showImgActivity, which opens
 * a gallery seeded with the image URLs collected from the HTML. Text size follows the stored
 * preference and is reapplied whenever a ChangeTextSizeBusEvent arrives while the fragment is
 * started.
 */
package kz.ralravia.ui.articles;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import kz.ralravia.data.model.Article;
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

/**
 * Lifecycle methods own three async pieces: the bus subscription lives from onStart to onStop,
 * while the article fetch and the page download are both ended in onDestroyView.
 */
public class OneArticleFragment extends BaseFragment {

    /**
     * Set in onCreate from the arguments or later by bindData, and null until one of them runs, so
     * getArticle callers and showImgActivity must allow for null.
     */
    private Article mArticle;
    private ViewHolder mViewHolder;
    private Subscription mSubscription;
    private Subscription mLoadSubscription;
    private DownloadPage mDownloadPage;
    /**
     * Used both for the API fetch and for the HTML URL; -1 when neither an id nor an article was
     * passed, and null if the fragment has no arguments at all.
     */
    private Long mArticleId;
    /**
     * Image URLs found in the downloaded HTML, passed to the gallery as its list; filled only on
     * the first page load.
     */
    private ArrayList<String> imgList = new ArrayList<>();

    @Inject
    DataManager mDataManager;
    @Inject
    RxBus mEventBus;

    /**
     * The fragment must fetch its article by this id; onCreate reads it back under the same key.
     */
    public static OneArticleFragment newInstance(long articleId) {
        OneArticleFragment artFrag = new OneArticleFragment();
        Bundle arg = new Bundle();
        arg.putLong("article_id", articleId);
        artFrag.setArguments(arg);
        return artFrag;
    }

    /**
     * The whole article is already in hand, so onViewCreated binds it without an API call; no
     * "article_id" is stored, which is how onCreate tells the two cases apart.
     */
    public static OneArticleFragment newInstance(Article article) {
        OneArticleFragment artFrag = new OneArticleFragment();
        Bundle arg = new Bundle();
        arg.putSerializable("full_article", article);
        artFrag.setArguments(arg);
        return artFrag;
    }

    public Article getArticle(){
        return mArticle;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The host must be a BaseActivity; injection fills mDataManager and mEventBus before any
        // later lifecycle method uses them.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.activityComponent().inject(this);

        if (getArguments() != null) {
            // A missing id reads as -1, as for a fragment built with newInstance(Article), which
            // sends onCreate to the serialized article.
            mArticleId = getArguments().getLong("article_id", -1);
            
            // if article object was passed
            if (mArticleId == -1) {
                mArticle = (Article) getArguments().getSerializable("full_article");
                // If the serialized article is absent too, the id stays -1.
                mArticleId = mArticle != null ? mArticle.getId() : -1;
            }
        }
    }

    @Override public void onStart() {
        super.onStart();
        // Only text size events pass the filter, and each one re-reads the stored size; the
        // WebView exists by now because onStart follows onViewCreated.
        mSubscription = mEventBus.toObserverable()
                .filter(new Func1<Object, Boolean>() {
                    @Override public Boolean call(Object o) {
                        return o instanceof ChangeTextSizeBusEvent;
                    }
                })
                .subscribe(new Action1<Object>() {
                    @Override public void call(Object event) {
                        updateTextSize();
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override public void onStop() {
        super.onStop();
        // Ending the bus subscription here keeps events from reaching a stopped fragment; onStart
        // subscribes again.
        RxUtils.unsubscribeIfNotNull(mSubscription);
    }

    @Override public void onResume() {
        // WebView pauseTimers and resumeTimers act on every WebView in the process, so they are
        // paired across onPause and onResume; the null checks cover the case where no view has
        // been created.
        if (mViewHolder != null && mViewHolder.mWebView != null) {
            mViewHolder.mWebView.onResume();
            mViewHolder.mWebView.resumeTimers();
        }
        super.onResume();
    }

    @Override public void onPause() {
        if (mViewHolder != null && mViewHolder.mWebView != null) {
            mViewHolder.mWebView.onPause();
            mViewHolder.mWebView.pauseTimers();
        }
        super.onPause();
    }

    @Override public void onDestroyView() {
        // Cancelling the AsyncTask before destroying the WebView means onPostExecute does not run,
        // so no HTML is loaded into a destroyed WebView.
        RxUtils.unsubscribeIfNotNull(mLoadSubscription);
        if (mDownloadPage != null) {
            mDownloadPage.cancel(true);
        }
        if (mViewHolder != null && mViewHolder.mWebView != null) {
            mViewHolder.mWebView.destroy();
        }
        super.onDestroyView();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_one_article, container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // save views
        mViewHolder = new ViewHolder(view);

        WebViewClient mWebClient;
        // The holder must exist before this branch, since bindData ends in updateTextSize, which
        // reads mViewHolder.
        if (mArticle == null) {
            loadArticle();
        } else {
            bindData(mArticle);
        }

        // Both overloads return true for any non-null URL, so the WebView never navigates on its
        // own; the request overload is the one called from API 24 on.
        mWebClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return showImgActivity(url);
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return showImgActivity(request.getUrl().toString());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the spinner that is shown just before the download starts.
                mViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        };

        mViewHolder.mWebView.setWebViewClient(mWebClient);

        // Applies the stored font size before the page loads, even while the article itself is
        // still being fetched.
        updateTextSize();

        try {
            mViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            HtmlUtils.prepareWebView(mViewHolder.mWebView);
            PreferencesHelper pHelper = PreferencesHelper.getInstance(getContext());
            String lang = pHelper.getAppLangCode();
            // Example: id 42 with the dark theme on gives the base URL for the app language
            // followed by api/getEventHtmlArticle?id=42&dark=1&ver=2.
            String url =
                    ApiService.Factory.getBaseUrl(lang) + String.format("api/getEventHtmlArticle?id=%s&dark=%s&ver=2", mArticleId.toString(), PreferencesHelper.getInstance(getContext()).isDarkTheme() ? "1" : "0");
            // download and transform html to webpage
            mDownloadPage = new DownloadPage();
            mDownloadPage.execute(url);
        } catch (Exception e) {
            // Any exception while building the URL or starting the task hides the spinner and is
            // only logged, so the WebView stays empty.
            mViewHolder.mProgressBar.setVisibility(View.GONE);
            Timber.e(e, "error " + e);
        }

    }

    /**
     * Fetches on the IO scheduler and binds on the main thread; errors are only logged, so
     * mArticle stays null while the HTML page still shows.
     */
    private void loadArticle() {
        // loading single article first time
        mLoadSubscription = mDataManager.getApiService().getArticle(mArticleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Article>() {
                    @Override public void onCompleted() { }
                    @Override public void onError(Throwable e) {
                        Timber.e(e, "error while getting one article=" + mArticleId);
                    }

                    @Override public void onNext(Article article) {
                        bindData(article);
                        Timber.d("article loaded with id=" + article.getId());
                    }
                });
    }

    private void bindData(Article article) {
        // A commentable_ex of 0 disables and hides the activity's comment button if the activity
        // has one.
        if (article.getCommentable_ex() == 0) {
            View fabComments = getActivity().findViewById(R.id.fabComments);
            if (fabComments != null) {
                fabComments.setEnabled(false);
                fabComments.setVisibility(View.INVISIBLE);
            }
        }
        mArticle = article;
        // A single article is on no pager page, so its screen tracks it once it is loaded.
        if (getParentFragment() == null) {
            ((OneArticleActivity) getActivity()).track(article.getLink());
        }
        // finally update text size from settings
        updateTextSize();
    }

    public boolean showImgActivity(String imgUrl){
        if (imgUrl != null) {
            String fileExtension = imgUrl.toLowerCase().substring(imgUrl.lastIndexOf(".") + 1);
            if (HtmlUtils.imgTypes.contains(fileExtension)) {
                Intent intentPager = new Intent(getActivity(), OneImageActivity.class);
                intentPager.putExtra("images_list", imgList);
                intentPager.putExtra("link", mArticle != null ? mArticle.getLink() : null);
                intentPager.putExtra("page", imgList.indexOf(imgUrl));
                startActivity(intentPager);
            } else if (imgUrl.contains("user_comment")) {
                View fabComments = getActivity().findViewById(R.id.fabComments);
                fabComments.callOnClick();
            }
            return true;
        }
        return false;
    }

    private void updateTextSize() {
        PreferencesHelper pHelper = PreferencesHelper.getInstance(getActivity());
        // The stored index picks an entry of R.array.text_size_values; index 2 picks the third
        // entry, which must parse as an integer font size.
        int progress = pHelper.getTextSize();

        // map the stored size index to a font size
        String stringValue = Utils.getStringValueFromArray(getActivity(), R.array.text_size_values, progress);
        int fontSize = Integer.parseInt(stringValue);

        mViewHolder.mWebView.getSettings().setDefaultFontSize(fontSize);
    }

    /**
     * Fetches the page HTML off the main thread. Each line is followed by a newline, and on any
     * error null is returned, so nothing is shown.
     */
    private class DownloadPage extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            // Only urls[0] is read; readLine strips line endings, so each line gets '\n' added
            // back.
            StringBuffer sb = new StringBuffer();
            BufferedReader in = null;
            try {
                URL myUrl = new URL(urls[0]);
                in = new BufferedReader(
                        new InputStreamReader(myUrl.openStream()));

                String line;
                while( (line = in.readLine()) != null) {
                    sb.append(line).append('\n');
                }
                in.close();
            }catch(Exception e){
                Timber.e(e, "error while downloading article page");
                return null;
            } finally {
                // Closes the reader when an exception left it open; on the normal path it was
                // already closed and the second close is ignored.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String html) {
            // A null result means the download failed; the spinner is hidden here because no page
            // will load to fire onPageFinished.
            if (html == null) {
                mViewHolder.mProgressBar.setVisibility(View.GONE);
                return;
            }
            // Every img tag gets an onclick that opens its src in the same window, so a tap
            // becomes a navigation that shouldOverrideUrlLoading hands to showImgActivity. <img
            // src="a.jpg"> becomes <img onclick="window.open (this.src,'_self',false)"
            // src="a.jpg">.
            String imgClick = "<img onclick=\"window.open (this.src,'_self',false)\"";
            html = html.replace("<img", imgClick);

            // Built from the rewritten HTML only when still empty, so later loads keep the first
            // list.
            if (imgList.size() == 0) {
                imgList = HtmlUtils.getImages(html, null);
            }

            // The base URL for an empty language code lets relative links in the HTML resolve, and
            // about:blank is given as the history URL.
            mViewHolder.mWebView.loadDataWithBaseURL(ApiService.Factory.getBaseUrl(""), html, "text/html", "UTF-8", "about:blank");
        }
    }

    /**
     * Holds the progress bar and WebView looked up once in onViewCreated; the WebView is destroyed
     * with the view in onDestroyView.
     */
    protected static final class ViewHolder {
        final ProgressBar mProgressBar;
        final View mView;
        final WebView mWebView;

        public ViewHolder(View view) {
            mView = view;
            mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            mWebView = (WebView) view.findViewById(R.id.articleWebView);
        }
    }
}
