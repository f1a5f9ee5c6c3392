/*
 * Shows one gallery as HTML in a WebView. The page URL is built from the base API URL, the gallery
 * id and the dark-theme flag, then fetched on a background AsyncTask. The result is patched so
 * image taps navigate to the image URL, and then loaded into the WebView. Every link tap goes
 * through showImgActivity, which opens images in OneImageActivity, routes comment links to the
 * activity's comments button and sends other links to an external viewer. While started, the
 * fragment applies the stored text size again on each ChangeTextSizeBusEvent from the RxBus.
 */
package kz.ralravia.ui.gallery;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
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
import kz.ralravia.data.local.PreferencesHelper;
import kz.ralravia.data.model.gallery.GalleryRow;
import kz.ralravia.data.remote.ApiService;
import kz.ralravia.ui.base.BaseActivity;
import kz.ralravia.ui.base.BaseFragment;
import kz.ralravia.utils.HtmlUtils;
import kz.ralravia.utils.RxUtils;
import kz.ralravia.utils.Utils;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import timber.log.Timber;

public class OneGalleryFragment extends BaseFragment {

    /**
     * Argument key for the gallery link, also passed to OneImageActivity as an extra.
     */
    private final static String ARG_LINK = "link";
    /**
     * Filled from the arguments in onCreate and sent as the id query parameter.
     */
    private Long mGalleryId;
    private String link;

    @Inject
    RxBus mEventBus;

    private Subscription mSubscription;
    private ViewHolder mViewHolder;
    private DownloadPage mDownloadPage;

    /**
     * Image URLs taken from the first downloaded page. showImgActivity passes the list on and uses
     * the tapped URL's index in it as the start page.
     */
    private ArrayList<String> imgList = new ArrayList<String>();

    /**
     * @param gal Gallery row.
     * @return A new instance of fragment OneGalleryFragment.
     */
    public static OneGalleryFragment newInstance(GalleryRow gal) {
        OneGalleryFragment fragment = new OneGalleryFragment();
        String path = gal.getLink();
        Bundle args = new Bundle();
        args.putLong(OneGalleryActivityEx.ARG_GALLERY_ID, gal.getId());
        args.putString(ARG_LINK, gal.getLink());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param id Gallery ID.
     * @return A new instance of fragment OneGalleryFragment.
     */
    public static OneGalleryFragment newInstance(long id, GalleryRow row) {
        // When row is null the link is left out, so onCreate falls back to an empty link.
        OneGalleryFragment fragment = new OneGalleryFragment();
        Bundle args = new Bundle();
        args.putLong(OneGalleryActivityEx.ARG_GALLERY_ID, id);
        if (row != null) {
            args.putString(ARG_LINK, row.getLink());
        }
        fragment.setArguments(args);
        return fragment;
    }

    public OneGalleryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).activityComponent().inject(this);
        if (getArguments() != null) {
            mGalleryId = getArguments().getLong(OneGalleryActivityEx.ARG_GALLERY_ID, 0);
            link = getArguments().getString(ARG_LINK, "");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription lives from onStart to onStop, so text size changes are applied only
        // while the fragment is started.
        mSubscription = mEventBus.toObserverable()
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object object) {
                        return object instanceof ChangeTextSizeBusEvent;
                    }
                })
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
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
        // The WebView and its timers follow the fragment's resume and pause.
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
        // A cancelled AsyncTask does not run onPostExecute, so the download cannot load into the
        // WebView destroyed below.
        if (mDownloadPage != null) {
            mDownloadPage.cancel(true);
        }
        if (mViewHolder != null && mViewHolder.mWebView != null) {
            mViewHolder.mWebView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_one_gallery, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The holder must exist before bindData, whose text size step uses the WebView.
        mViewHolder = new ViewHolder(view);
        bindData();
        // Both overloads are overridden so that old and API 24+ WebViews alike send every
        // navigation to showImgActivity.
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return showImgActivity(url);
            }

            @TargetApi(24)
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
    }
    protected static final class ViewHolder {

        final View mView;
        final ProgressBar mProgressBar;
        final WebView mWebView;

        public ViewHolder(View view) {
            mView = view;
            mProgressBar = (ProgressBar) mView.findViewById(R.id.progressBar);
            mWebView = (WebView) mView.findViewById(R.id.articleWebView);
            // Third-party cookies are enabled only from API 21, where this call exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
            }
        }
    }
    public boolean showImgActivity(String url) {
        if (url != null) {
            // The extension is the text after the last dot, lowercased; for example, "a/photo.JPG"
            // gives "jpg". A URL with no dot yields the whole URL.
            String end = url.toLowerCase().substring(url.lastIndexOf(".") + 1);
            if (HtmlUtils.imgTypes.contains(end)) {
                Intent i = new Intent(getActivity(), OneImageActivity.class);
                i.putExtra("images_list", imgList);
                i.putExtra(ARG_LINK, link);
                // indexOf gives -1 when the tapped URL is not in the list.
                i.putExtra("page", imgList.indexOf(url));
                startActivity(i);
                return true;
            } else if (url.contains("user_comment")) {
                // Reuses the activity's comments button handler by clicking it.
                getActivity().findViewById(R.id.fabComments).callOnClick();
                return true;
            }
        }
        // Other URLs go to an external viewer; returning true stops the WebView from loading them
        // itself.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }

    private void bindData() {
        updateTextSize();

        try {
            HtmlUtils.prepareWebView(mViewHolder.mWebView);
            mViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            String lang = PreferencesHelper.getInstance(getContext()).getAppLangCode();
            // For example, id 42 with the dark theme gives
            // "api/getEventHtmlGallery?id=42&dark=1&ver=2" after the base URL for the app
            // language.
            String url = ApiService.Factory.getBaseUrl(lang) + String.format("api/getEventHtmlGallery?id=%s&dark=%s&ver=2", mGalleryId.toString(), PreferencesHelper.getInstance(getContext()).isDarkTheme() ? "1" : "0");
            mDownloadPage = new DownloadPage();
            mDownloadPage.execute(url);

        } catch (Exception e) {
            Timber.e(e, "error " + e);
        }
    }

    private class DownloadPage extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Any exception ends the reading, and whatever was read up to that point is returned,
            // which may be empty.
            StringBuffer sb = new StringBuffer();
            BufferedReader reader = null;
            try {

                URL url = new URL(params[0]);
                reader = new BufferedReader(
                        new InputStreamReader(url.openStream()));

                // readLine drops line breaks, so each line is followed by a newline.
                for (String line; (line = reader.readLine()) != null; ) {
                    sb.append(line).append('\n');
                }

            } catch (Exception ex) {

            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                }
            }

            return sb.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            // Every img tag gets an onclick that opens its src in the same window, so a tap
            // becomes a navigation that showImgActivity handles.
            result = result.replace("<img", "<img onclick=\"window.open (this.src,'_self',false)\"");
            // The image list is taken from the first result only; later results do not replace it.
            if (imgList.size() == 0) {
                imgList = HtmlUtils.getImages(result, null);
            }
            // Relative links resolve against the base URL for an empty language code, and
            // "about:blank" is given as the history URL.
            mViewHolder.mWebView.loadDataWithBaseURL(ApiService.Factory.getBaseUrl(""), result, "text/html", "UTF-8", "about:blank");
        }
    }

    private void updateTextSize() {
        // The stored value is an index into text_size_values, whose entry is parsed as the
        // WebView's default font size.
        int size = PreferencesHelper.getInstance(getActivity()).getTextSize();

        int sizeInInt = Integer.parseInt(Utils.getStringValueFromArray(getActivity(),
                R.array.text_size_values, size));

        mViewHolder.mWebView.getSettings().setDefaultFontSize(sizeInInt);
    }
}
