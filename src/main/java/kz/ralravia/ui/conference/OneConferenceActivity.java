/*
 * Shows one conference item as a web page, either alone or as one page of a swipeable pager built
 * from a list passed in the intent. The activity reads a row, an id and an optional list from its
 * intent; if the list holds any dated rows it builds a pager of fragments, otherwise it adds a
 * single fragment to R.id.container. Each fragment gets the conference metadata, either passed in
 * or fetched from the API, to drive the comments button and tracking. Separately, it downloads the
 * rendered HTML and loads it into a WebView, routing image and comment links back into the app.
 * The activity's mConferenceId and currFragment are shared state: the id gates which fragment may
 * touch the comments button and which conference the button opens, and currFragment is the target
 * of the browser and share menu items.
 */
package kz.ralravia.ui.conference;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import kz.ralravia.R;
import kz.ralravia.data.DataManager;
import kz.ralravia.data.local.PreferencesHelper;
import kz.ralravia.data.model.conference.Conference;
import kz.ralravia.data.model.conference.ConferenceRow;
import kz.ralravia.data.remote.ApiService;
import kz.ralravia.ui.base.BaseActivity;
import kz.ralravia.ui.comments.CommentsActivity;
import kz.ralravia.ui.gallery.OneImageActivity;
import kz.ralravia.utils.HtmlUtils;
import kz.ralravia.utils.Utils;
import kz.ralravia.utils.WebTrackerHack;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class OneConferenceActivity extends BaseActivity {

    /**
     * This key carries a ConferenceRow in the activity's intent but a full Conference in a
     * fragment's arguments.
     */
    public final static String ARG_CONFERENCE = "ARG_CONFERENCE_ROW";
    public final static String ARG_CONFERENCE_ID = "ARG_CONFERENCE_ID";
    public final static String ARG_CONFERENCE_LIST = "ARG_CONFERENCE_LIST";

    /**
     * Id of the conference on screen; page selection rewrites it, and the comments button reads it
     * at click time.
     */
    private long mConferenceId;
    /**
     * Receives menu actions; getItem, setPrimaryItem, onPageSelected or the single-fragment setup
     * assign it.
     */
    private ConferenceFragment currFragment;
    /**
     * Stays null in single-fragment mode, which is how bindData knows it must track the page
     * itself.
     */
    private ConferenceFragmentPagerAdapter mAdapter;

    public static class ConferenceFragment extends Fragment {

        private WebView mWebView;
        private ProgressBar mProgressBar;

        @Inject
        DataManager mDataManager;

        private Conference mConference;
        private Long mConferenceId;

        /**
         * Image URLs found in the downloaded HTML, passed to the image viewer so it can page
         * through them.
         */
        private ArrayList<String> imgList = new ArrayList<>();

        public ConferenceFragment() {
        }

        /**
         * Only the id is known, so the fragment must fetch the conference from the API in
         * loadConference.
         */
        public static ConferenceFragment newInstance(final long conferenceId) {
            ConferenceFragment fragment = new ConferenceFragment();
            final Bundle args = new Bundle();
            args.putLong(ARG_CONFERENCE_ID, conferenceId);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * With the full conference given, loadConference binds it at once without a network call.
         */
        public static ConferenceFragment newInstance(final Conference conference) {
            ConferenceFragment fragment = new ConferenceFragment();
            final Bundle args = new Bundle();
            args.putSerializable(ARG_CONFERENCE, conference);
            fragment.setArguments(args);
            return fragment;
        }

        public Conference getConference() {
            return mConference;
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            ((BaseActivity) getActivity()).activityComponent().inject(this);

            if (getArguments() != null) {
                mConference = (Conference) getArguments().getSerializable(ARG_CONFERENCE);
                // The id argument defaults to 0 when absent; for example newInstance(conference
                // with id 42) stores no id, so 0 is read and replaced by 42 below.
                mConferenceId = getArguments().getLong(ARG_CONFERENCE_ID, 0);
                if (mConferenceId == 0 && mConference != null) {
                    mConferenceId = mConference.getId();
                }
            }
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                                 @Nullable final Bundle savedInstanceState) {
            final View view = inflater.inflate(R.layout.content_one_conference, container, false);
            return view;
        }

        @Override
        public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Setup runs for every new view, including one restored from saved state.
            // pauseViews and resumeViews still check mWebView for null.
            {
                mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);

                mWebView = (WebView) view.findViewById(R.id.questionsWebView);
                // The third-party cookie setting exists only from API 21.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
                }

                // Metadata loading runs independently of the HTML download below; either may
                // finish first.
                loadConference();
                // Both overloads route to showImgActivity: the String one is called before API 24
                // and the request one from API 24.
                WebViewClient wvc = new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return showImgActivity(url);
                    }

                    @Override
                    @TargetApi(Build.VERSION_CODES.N)
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        return showImgActivity(request.getUrl().toString());
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                };
                mWebView.setWebViewClient(wvc);
                updateTextSize();

                try {
                    mProgressBar.setVisibility(View.VISIBLE);
                    HtmlUtils.prepareWebView(mWebView);
                    // With dark theme on and id 42 this yields the language-specific base URL
                    // followed by "api/getHtmlConference?id=42&dark=1&ver=2".
                    String url = ApiService.Factory.getBaseUrl(PreferencesHelper.getInstance(getContext()).getAppLangCode()) +
                                 String.format("api/getHtmlConference?id=%s&dark=%s&ver=2",
                                               mConferenceId.toString(),
                                               PreferencesHelper.getInstance(getContext()).isDarkTheme() ? "1" : "0");
                    // The download runs off the main thread; onPostExecute then loads the result
                    // on the main thread.
                    new DownloadPage().execute(url);
                } catch (Exception e) {
                    mProgressBar.setVisibility(View.GONE);
                    Timber.e(e, "error " + e);
                }
            }
        }

        private void loadConference() {
            if (mConference != null) {
                mProgressBar.setVisibility(View.GONE);
                bindData(mConference);
            } else {
                // Only the first conference of the result list is used; an empty list or an error
                // leaves mConference null, so the menu items fall back to default handling.
                mDataManager.getApiService().getConference(mConferenceId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<Conference>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(final Throwable e) {
                            Timber.e(e, "error while getting one conference = %s", mConferenceId);
                        }

                        @Override
                        public void onNext(final List<Conference> conferenceList) {
                            if (conferenceList.size() > 0) {
                                bindData(conferenceList.get(0));
                            }
                        }
                    });
            }
        }

        /**
         * The button set here belongs to the activity and is shared by every page. Only the page
         * on screen sets it, and the activity sets it again when another page is selected.
         */
        private void bindData(final Conference conference) {
            mConference = conference;
            final OneConferenceActivity activity = (OneConferenceActivity) getActivity();
            // The activity's long id is boxed for equals against this fragment's Long, so only the
            // page matching the on-screen id updates the button; off-screen pages loaded ahead by
            // the pager change nothing.
            if (activity != null && Long.valueOf(activity.mConferenceId).equals(mConferenceId)) {
                activity.updateCommentsButton(mConference);
                // Pager mode tracks in onPageSelected and onCreate instead, so tracking here
                // happens only for the lone fragment.
                if (activity.mAdapter == null) activity.track(mConference.getLink());
            }
        }

        /**
         * The link of mConference is passed along, or null when it is not set yet. "page" is -1
         * when the URL is not in imgList.
         */
        public boolean showImgActivity(String url) {
            if (url != null) {
                // The extension is taken after the last dot and lowercased, e.g. ".../Photo.JPG"
                // gives "jpg"; a URL with no dot yields the whole lowercased URL.
                String endStr = url.toLowerCase().substring(url.lastIndexOf(".") + 1);
                if (HtmlUtils.imgTypes.contains(endStr)) {
                    Intent oneImgIntent = new Intent(getActivity(), OneImageActivity.class);
                    oneImgIntent.putExtra("images_list", imgList);
                    oneImgIntent.putExtra("link", mConference == null ? null : mConference.getLink());
                    oneImgIntent.putExtra("page", imgList.indexOf(url));
                    startActivity(oneImgIntent);
                } else
                if (url.contains("user_comment")) {
                    // A comment link acts like a tap on the activity's comments button, opening
                    // comments for the activity's current id.
                    getActivity().findViewById(R.id.fabComments).callOnClick();
                }
                // Any non-null URL is consumed, so the WebView itself never navigates away; links
                // that are neither images nor comments do nothing.
                return true;
            } else return false;
        }

        private void updateTextSize() {
            // The stored preference is an index into R.array.text_size_values; the string at that
            // index is parsed as the font size in points.
            int textSize = PreferencesHelper.getInstance(getActivity()).getTextSize();
            String stringValueFromArray = Utils.getStringValueFromArray(getActivity(), R.array.text_size_values, textSize);
            int intvalue = Integer.parseInt(stringValueFromArray);
            mWebView.getSettings().setDefaultFontSize(intvalue);
        }

        /**
         * Each line is followed by a newline. Any failure is swallowed, so the result can be empty
         * or partial, and onPostExecute still loads it.
         */
        private class DownloadPage extends AsyncTask<String, Void, String> {

            protected String doInBackground(String... strings) {
                StringBuffer chaine = new StringBuffer();
                BufferedReader reader = null;
                try {
                    URL url = new URL(strings[0]);
                    reader = new BufferedReader(new InputStreamReader(url.openStream()));
                    String line;
                    // Lines are read with the platform default charset.
                    while ((line = reader.readLine()) != null) {
                        chaine.append(line).append('\n');
                    }
                } catch (Exception e) {
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                        }
                    }
                }
                return chaine.toString();
            }

            @Override
            protected void onPostExecute(String result) {
                // Every image gets an onclick that opens its src in the same frame, which triggers
                // shouldOverrideUrlLoading and so opens the image viewer.
                result = result.replace("<img", "<img onclick=\"window.open (this.src,'_self',false)\"");
                // The list is extracted only once, after the onclick rewrite, so a later download
                // does not replace it.
                if (imgList.size() == 0) imgList = HtmlUtils.getImages(result, null);
                // The base URL lets relative links in the HTML resolve against the API host;
                // about:blank is recorded as the history URL.
                mWebView.loadDataWithBaseURL(
                    ApiService.Factory.getBaseUrl(""),
                    result,
                    "text/html",
                    "UTF-8",
                    "about:blank");
            }
        }

        private void pauseViews() {
            if (mWebView != null) {
                mWebView.onPause();
                mWebView.pauseTimers();
            }
        }

        private void resumeViews() {
            if (mWebView != null) {
                mWebView.onResume();
                mWebView.resumeTimers();
            }
        }

        @Override
        public void onResume() {
            // From API 24 a paused activity can still be visible in multi-window mode, so there
            // the WebView pauses only on stop and resumes on start.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                resumeViews();
            }
            super.onResume();
        }

        @Override
        public void onPause() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                pauseViews();
            }
            super.onPause();
        }

        @Override
        public void onStart() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                resumeViews();
            }
            super.onStart();
        }

        @Override
        public void onStop() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                pauseViews();
            }
            super.onStop();
        }

    }

    private class ConferenceFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<ConferenceRow> mItems;
        /**
         * Filled only by getItem; fragments the FragmentManager restores after recreation skip
         * getItem, so lookups here can return null.
         */
        private HashMap<Integer, ConferenceFragment> fragMap = new HashMap<>();

        public ConferenceFragmentPagerAdapter(FragmentManager fragmentmanager) {
            super(fragmentmanager);
        }

        private void addItems(List<ConferenceRow> items) {
            // A null list becomes an empty one, giving a page count of 0.
            if (items == null) mItems = Collections.<ConferenceRow>emptyList();
            else {
                mItems = new ArrayList<>(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Pages are created by id, so each fetches its own conference from the API.
            ConferenceFragment fragment =  ConferenceFragment.newInstance(mItems.get(position).getId());
            fragMap.put(position, fragment);
            // The page for the id the activity opened with becomes the menu target as soon as it
            // is created.
            if (mItems.get(position).getId() == mConferenceId) {
                currFragment = fragment;
            }
            return fragment;
        }

        public ConferenceFragment getFragment(int position) {
            return fragMap.get(position);
        }

        /**
         * The page on screen becomes the menu's target, pages restored after recreation too.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            currFragment = (ConferenceFragment) object;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode is applied from the preference before setContentView so the layout inflates
        // with the chosen theme.
        AppCompatDelegate.setDefaultNightMode(PreferencesHelper.getInstance(this).isDarkTheme() ?
                AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        getDelegate().applyDayNight();
        activityComponent().inject(this);

        setContentView(R.layout.activity_one_conference);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ConferenceRow currConference = (ConferenceRow) getIntent().getSerializableExtra(ARG_CONFERENCE);

        // With no row extra, the id extra is used, defaulting to 0.
        if (currConference == null) mConferenceId = getIntent().getLongExtra(ARG_CONFERENCE_ID, 0);
        else mConferenceId = currConference.getId();

        ArrayList<ConferenceRow> extfeedlist = (ArrayList<ConferenceRow>) getIntent().getSerializableExtra(ARG_CONFERENCE_LIST);
        final List<ConferenceRow> objectList = new ArrayList<>();
        // Rows with a null date are dropped, so pager positions index objectList; a list of five
        // with one undated row gives four pages.
        if (extfeedlist != null) for (ConferenceRow item : extfeedlist) {
            if (item.getDate() != null) objectList.add(item);
        }

        if (objectList.size() != 0) {
            ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
            mAdapter = new ConferenceFragmentPagerAdapter(getSupportFragmentManager());
            mAdapter.addItems(objectList);
            viewPager.setAdapter(mAdapter);
            viewPager.setVisibility(View.VISIBLE);
            // Two pages on each side are kept alive, so their fragments download and bind early;
            // the id check in bindData keeps them from changing the button.
            viewPager.setOffscreenPageLimit(2);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageSelected(int object) {
                    ConferenceRow conf = objectList.get(object);
                    // The id is switched before the button update so the newly shown fragment's
                    // later bindData passes its id check.
                    mConferenceId = conf.getId();
                    if (mAdapter.getFragment(object) != null) currFragment = mAdapter.getFragment(object);
                    ConferenceFragment selected = mAdapter.getFragment(object);
                    // A page whose fragment or conference is not ready yet passes null, which
                    // shows and enables the button.
                    updateCommentsButton(selected == null ? null : selected.getConference());
                    track(conf.getLink());
                }
                public void onPageScrolled(int first, float second, int third) {}
                public void onPageScrollStateChanged(int fourth) {}
            });

            // Finds the starting page by id; if no row matches, the pager stays on position 0 and
            // nothing is tracked here.
            for (int i = 0; i < objectList.size(); i++) {
                ConferenceRow one = objectList.get(i);
                if (one.getId() == mConferenceId) {
                    viewPager.setCurrentItem(i);
                    // The adapter has usually not created any fragment yet, so this may be null;
                    // getItem and setPrimaryItem assign it later.
                    currFragment = mAdapter.getFragment(i);
                    // Selecting position 0 while already at 0 does not fire onPageSelected, so
                    // that case is tracked here directly.
                    if (i == 0) track(one.getLink());
                    break;
                }
            }
        } else {
            // Both branches create the fragment by id only, so the lone fragment always fetches
            // its conference from the API.
            ConferenceRow extconference = (ConferenceRow) getIntent().getSerializableExtra(ARG_CONFERENCE);

            if (extconference != null) {
                mConferenceId = extconference.getId();
                currFragment = ConferenceFragment.newInstance(mConferenceId);
            } else {
                currFragment = ConferenceFragment.newInstance(mConferenceId);
            }

            // After recreation the FragmentManager restores the old fragment, so no second one is
            // added and the fresh instance is replaced below.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.container, currFragment).commit();
            }
            if (currFragment != null && currFragment.mConference != null) {
                track(currFragment.mConference.getLink());
            }
            if (savedInstanceState != null) {
                currFragment = (ConferenceFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            }
        }

        // mConferenceId is read when clicked, so the button follows page changes.
        findViewById(R.id.fabComments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent commentsIntent = new Intent(OneConferenceActivity.this,
                    CommentsActivity.class);
                commentsIntent.putExtra(ARG_CONFERENCE_ID, mConferenceId);

                startActivity(commentsIntent);
            }
        });
    }

    private void track(String conferenceUrl){
        // The tracker URL is built from the conference link and the tracker is set up for this
        // activity.
        WebTrackerHack.init(this, WebTrackerHack.getWebTrackerUrlForConference(getBaseContext(), conferenceUrl));
    }

    private void updateCommentsButton(Conference conference) {
        final View view = findViewById(R.id.fabComments);
        if (view != null) {
            // An unknown conference leaves the button usable; only getCommentable_ex() equal to 0
            // hides it, and INVISIBLE keeps its layout space.
            boolean commentable = conference == null || conference.getCommentable_ex() != 0;
            view.setEnabled(commentable);
            view.setVisibility(commentable ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_one_conference, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // With no current page or no loaded conference, menu items fall back to the default handling.
        if (currFragment == null || currFragment.getConference() == null) {
            return super.onOptionsItemSelected(item);
        }
        // Items other than browser and share go to the default handling.
        switch (item.getItemId()) {
            case R.id.action_browser:
                Utils.openUrlInBrowser(this, currFragment.getConference().getLink());
                return true;
            case R.id.action_share:
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, currFragment.getConference().getLink());
                startActivity(Intent.createChooser(i, getString(R.string.action_share)));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
