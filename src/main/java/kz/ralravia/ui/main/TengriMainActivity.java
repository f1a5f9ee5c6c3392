/*
 * Runs the main screen: a toolbar with a navigation drawer whose content frame swaps between list
 * fragments, plus action-bar shortcuts for currency, language, radio, reporter and TV. On creation
 * it applies the saved night mode, injects DataManager and RxBus, shows MainFragment on a fresh
 * start, builds a location client and appends one drawer item per rubric from DataManager. Each
 * onStart checks for active live videos to recolor the TV icon, connects the location client, and
 * fetches weather for the saved city, which is stored on the app object and posted on the event
 * bus. A drawer selection closes the drawer first and runs its fragment swap or activity launch
 * after a short delay. The device location is read only once the client has connected and
 * fine-location permission is granted.
 */
package kz.ralravia.ui.main;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import javax.inject.Inject;

import kz.ralravia.R;
import kz.ralravia.TengriApp;
import kz.ralravia.bus.RxBus;
import kz.ralravia.bus.WeatherUpdatedBusEvent;
import kz.ralravia.data.DataManager;
import kz.ralravia.data.local.PreferencesHelper;
import kz.ralravia.data.model.Rubric;
import kz.ralravia.data.model.Video;
import kz.ralravia.data.model.weather.Weather;
import kz.ralravia.ui.articles.ArticlesListFragment;
import kz.ralravia.ui.base.BaseActivity;
import kz.ralravia.ui.bookmarks.BookmarksListFragment;
import kz.ralravia.ui.currency.CurrencyActivity;
import kz.ralravia.ui.events.EventsListActivity;
import kz.ralravia.ui.intro.IntroActivity;
import kz.ralravia.ui.location.ReporterActivity;
import kz.ralravia.ui.location.RequestLocationAccess;
import kz.ralravia.ui.opinion.OpinionsListFragment;
import kz.ralravia.ui.radio.RadioUtil;
import kz.ralravia.ui.settings.RubricsSettingsActivity;
import kz.ralravia.ui.settings.SettingsActivity;
import kz.ralravia.ui.tv.TvActivity;
import kz.ralravia.utils.UIUtils;
import kz.ralravia.utils.Utils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Acts as its own drawer-item listener and as the connection callback for the location client
 * built in onCreate, so onConnected here starts the location flow.
 */
public class TengriMainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * The fragment replace or activity start chosen in the drawer runs this many milliseconds
     * after closeDrawer is called.
     */
    private static final int DRAWER_CLOSE_DELAY_MS = 250;
    /**
     * Request code checked in onRequestPermissionsResult; results with any other code only go to
     * super.
     */
    private static final int REQ_PERMISSIONS = 101;

    /**
     * Created with no looper argument, so it uses the looper of the thread building the activity,
     * the main thread, and the posted navigation runnables run there.
     */
    private final Handler mDrawerActionHandler = new Handler();
    /**
     * Built once in onCreate, connected in every onStart and disconnected in every onStop.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * True when the latest onStart query delivered at least one active live video;
     * updateLiveVideoMenu reads it to color the TV icon.
     */
    private boolean mIsLiveVideo;

    /**
     * Filled by activityComponent().inject(this) in onCreate; nothing may read it before that
     * call.
     */
    @Inject
    DataManager mDataManager;

    @Inject
    RxBus mEventBus;

    private DrawerLayout mDrawerLayout;
    private Toolbar mToolbar;
    private NavigationView mNavigationView;
    private ActionBarDrawerToggle mDrawerToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window is created with the drawer theme.
        setTheme(R.style.AppTheme_NoActionBar_WithNavDrawer);

        super.onCreate(savedInstanceState);

        // Reads the dark-theme preference, sets the default night mode from it, and applyDayNight
        // applies that mode to this activity straight away.
        AppCompatDelegate.setDefaultNightMode(PreferencesHelper.getInstance(this).isDarkTheme() ? AppCompatDelegate
                .MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        getDelegate().applyDayNight();

        // Blank title; the action bar shows the logo icon set below instead.
        setTitle("");

        // Must run before the header click listener, loadRubrics and the version check, which all
        // use mDataManager.
        activityComponent().inject(this);

        setContentView(R.layout.activity_main);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // Removes the extra start inset after the navigation icon, so the logo sits right next to
        // the drawer toggle.
        mToolbar.setContentInsetStartWithNavigation(0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_bar_logo);

        mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        mNavigationView.setNavigationItemSelectedListener(this);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // keep the toggle icon static while the drawer slides
                super.onDrawerSlide(drawerView, 0);
            }
        };
        // Registered so the toggle hears drawer open and close events and keeps its icon state in
        // step.
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        // The width and header height come from UIUtils and are written into the layout params
        // before the first layout pass.
        int drawerWidth = UIUtils.getOptimalDrawerWidth(this);
        mNavigationView.getLayoutParams().width = drawerWidth;
        mNavigationView.getHeaderView(0).getLayoutParams().height = UIUtils.getDrawerHeaderHeight(this);

        // Tapping the header image ten times switches servers. The count is saved in preferences,
        // so taps add up across sessions: a stored 3 becomes 4 and nothing else happens, while a
        // stored 9 becomes 10 and triggers the switch.
        mNavigationView.getHeaderView(0).findViewById(R.id.imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int clickCount = mDataManager.getPreferencesHelper().getClickCountToChangeTestApi() + 1;
                mDataManager.getPreferencesHelper().setClickCountToChangeTestApi(clickCount);
                // Only an exact 10 fires; the counter is reset to 0 first so the next switch again
                // needs ten taps.
                if (clickCount == 10) {
                    mDataManager.getPreferencesHelper().setClickCountToChangeTestApi(0);
                    // In test mode, clearing the flag alone brings back the production server;
                    // otherwise changeApiToTest switches over. Both paths restart the main
                    // activity and show a toast.
                    if (TengriApp.isApiTest) {
                        TengriApp.isApiTest = false;
                        TengriApp.from(getApplicationContext()).restartMainActivity(TengriMainActivity.this);
                        Toast.makeText(TengriMainActivity.this, "Вы переключились на боевой сервер", Toast.LENGTH_SHORT).show();
                    } else {
                        TengriApp.from(getApplicationContext()).changeApiToTest();
                        TengriApp.from(getApplicationContext()).restartMainActivity(TengriMainActivity.this);
                        Toast.makeText(TengriMainActivity.this, "Вы переключились на тестовый сервер", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Only on a fresh start; after recreation the fragment manager restores what was in
        // content_frame. commitNow applies the transaction synchronously.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new MainFragment()).commitNow();
        }

        // For a new instance the field is still null here, so the builder runs once per activity.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        // Asynchronous; the rubric items appear in the drawer once the list arrives.
        loadRubrics();

        // remember the current app version
        if (!"5.2".equals(mDataManager.getPreferencesHelper().getAppVersion())) {
            // When the stored version is anything other than "5.2", a missing value included, it
            // is saved and IntroActivity opens, so the intro appears once per version change.
            mDataManager.getPreferencesHelper().putAppVersion("5.2");
            startActivity(new Intent(this, IntroActivity.class));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Final so the weather callback below can use it.
        final TengriApp app = TengriApp.from(getApplicationContext());

        // The flag is consumed once and cleared before the restart, so the new instance does not
        // restart again.
        if (app.isRestartRequired) {
            app.isRestartRequired = false;
            app.restartMainActivity(this);
        }

        // The list is flattened and only active live videos are kept. Each one sets mIsLiveVideo.
        // The flag is cleared first, so an empty or fully inactive list leaves it false.
        // onCompleted rebuilds the menu so the TV icon picks up the flag.
        mIsLiveVideo = false;
        // Work runs on io threads and results come back on the main thread, so the flag writes and
        // supportInvalidateOptionsMenu happen on the UI thread.
        mDataManager.getLiveVideos()
                .observeOn(Schedulers.io())
                .flatMap(new Func1<List<Video>, Observable<Video>>() {
                    @Override
                    public Observable<Video> call(List<Video> videos) {
                        return Observable.from(videos);
                    }
                })
                .filter(new Func1<Video, Boolean>() {
                    @Override
                    public Boolean call(Video video) {
                        Timber.d(video.toString());
                        return video.isLiveActive();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Video>() {
                    @Override
                    public void onCompleted() {
                        supportInvalidateOptionsMenu();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clears the flag; only onCompleted rebuilds the menu.
                        Timber.e(e, "error while getting active live videos");
                        mIsLiveVideo = false;
                    }

                    @Override
                    public void onNext(Video video) {
                        Timber.d("Live video found! %s", video.getVideo());
                        mIsLiveVideo = true;
                    }
                });

        // onConnected follows asynchronously once the connection succeeds.
        mGoogleApiClient.connect();

        // subscribeOn(io) with no observeOn, so this callback runs on a background thread and the
        // WeatherUpdatedBusEvent is sent from that thread.
        mDataManager.getWeather(mDataManager.getPreferencesHelper().getCity())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Weather>() {
                    @Override
                    public void call(Weather weather) {
                        app.setWeather(weather);

                        WeatherUpdatedBusEvent event = new WeatherUpdatedBusEvent(weather);
                        mEventBus.send(event);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e(throwable, "error while getWeather");
                    }
                });
    }

    @Override
    protected void onStop() {
        // Pairs with connect in onStart and is called before super.onStop.
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after state restore so the toggle icon matches whether the drawer is open.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle has to be told about configuration changes so its icon stays correct.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer closed does the activity's
        // default back handling run.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs on every menu rebuild, including those requested by supportInvalidateOptionsMenu
        // after the live-video check, so all three icons reflect the current state.
        updateRadioMenu(menu.findItem(R.id.action_radio));
        updateLiveVideoMenu(menu.findItem(R.id.action_tv));
        updateLang(menu.findItem(R.id.action_lang));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()) {
            case R.id.action_currency:
                startActivity(new Intent(this, CurrencyActivity.class));
                return true;
            case R.id.action_lang:
                // Switching language deletes the stored rubrics, flips the language code and
                // restarts the activity at once.
                TengriApp.from(this).isRestartRequired = true;
                mDataManager.deleteRubrics();
                // Any code other than "ru" counts as not Russian: "ru" becomes "kk", and "kk" or
                // anything else becomes "ru".
                String langCode = mDataManager.getPreferencesHelper().getAppLangCode().equals("ru") ? "kk" : "ru";
                mDataManager.getPreferencesHelper().setAppLangCode(langCode);
                TengriApp app = TengriApp.from(getApplicationContext());
                app.isRestartRequired = false;
                app.restartMainActivity(this);
                return true;
            case R.id.action_radio:
                // The icon is recolored right away instead of waiting for a menu rebuild.
                RadioUtil.toggleRadio(this);
                updateRadioMenu(item);
                return true;
            case R.id.action_reporter:
                startActivity(new Intent(this, ReporterActivity.class));
                return true;
            case R.id.action_tv:
                startActivity(new Intent(this, TvActivity.class));
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void updateRadioMenu(MenuItem radioMenu) {
        // The icon is tinted color_off while the radio service runs and white otherwise; the same
        // scheme is used for the TV icon.
        if (RadioUtil.isRadioServiceRunning(getApplicationContext())) {
            UIUtils.setVectorDrawableColor(radioMenu.getIcon(), UIUtils.getColor(getApplicationContext(), R.color.color_off));
        } else {
            UIUtils.setVectorDrawableColor(radioMenu.getIcon(), Color.WHITE);
        }
    }

    private void updateLiveVideoMenu(MenuItem tvMenuItem) {
        if (mIsLiveVideo) {
            UIUtils.setVectorDrawableColor(tvMenuItem.getIcon(), UIUtils.getColor(getApplicationContext(), R.color.color_off));
        } else {
            UIUtils.setVectorDrawableColor(tvMenuItem.getIcon(), Color.WHITE);
        }
    }

    private void updateLang(MenuItem langMenuItem) {
        // The icon shows the language the action would switch to: ic_lang_kaz while "ru" is
        // active, ic_lang_rus otherwise.
        if (mDataManager.getPreferencesHelper().getAppLangCode().equals("ru")) {
            langMenuItem.setIcon(R.drawable.ic_lang_kaz);
        } else {
            langMenuItem.setIcon(R.drawable.ic_lang_rus);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each branch sets at most one of these; the rate branch sets neither and acts at once,
        // and the messaging-app branch sets an intent only when the app is installed.
        Fragment newFragment = null;
        Intent startIntent = null;

        int id = item.getItemId();

        // The cast requires the toolbar to be a direct child of an AppBarLayout.
        AppBarLayout.LayoutParams toolbarLayoutParams = (AppBarLayout.LayoutParams) mToolbar.getLayoutParams();

        switch (id) {
            case R.id.nav_news:
                newFragment = new MainFragment();
                // The news screen lets the toolbar scroll away and return on any upward scroll;
                // the other fragment screens use exit-until-collapsed.
                toolbarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
                setTitle(getString(R.string.app_name));
                break;
            case R.id.nav_opinions:
                newFragment = new OpinionsListFragment();
                toolbarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                setTitle(item.getTitle());
                break;
            case R.id.nav_articles:
                newFragment = new ArticlesListFragment();
                toolbarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                setTitle(item.getTitle());
                break;
            case R.id.nav_bookmark:
                newFragment = new BookmarksListFragment();
                toolbarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                setTitle(getString(R.string.title_bookmark));
                break;
            case R.id.nav_rubrics_settings:
                startIntent = new Intent(this, RubricsSettingsActivity.class);
                break;
            case R.id.nav_settings:
                startIntent = new Intent(this, SettingsActivity.class);
                break;
            case R.id.nav_rate:
                Utils.rateOnGooglePlay(getApplicationContext());
                break;
            case R.id.nav_whatsapp:
                // getPackageInfo throws NameNotFoundException when the package is absent, which
                // leads to the "not installed" toast and no launch.
                try {
                    getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                    String number = getString(R.string.whatsapp_number);
                    // The number from resources goes into the URI, the text is a single space, and
                    // the number is also copied to the clipboard.
                    Uri mUri = Uri.parse("whatsapp://send?abid=" + number + "&text=" + " ");
                    startIntent = new Intent(Intent.ACTION_VIEW, mUri);
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("WhatsApp", number);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(this, R.string.message_number_copied_to_clipboard, Toast.LENGTH_SHORT).show();
                } catch (PackageManager.NameNotFoundException exception) {
                    Toast.makeText(this, R.string.message_whatsapp_not_installed, Toast.LENGTH_SHORT).show();
                }
                break;

            // Any other id is a rubric item added by loadRubrics, whose item id is the rubric id,
            // so it opens EventsListActivity with that id as "rubric_id".
            default:
                startIntent = new Intent(this, EventsListActivity.class);
                startIntent.putExtra("rubric_id", id);
                break;
        }

        // Closes the drawer for every selection, including rate and the no-app case.
        mDrawerLayout.closeDrawer(GravityCompat.START);

        // Final copies so the anonymous Runnable can capture them.
        final Fragment fragmentToShow = newFragment;
        final Intent intentToShow = startIntent;

        // Runs on the main thread after DRAWER_CLOSE_DELAY_MS; when neither value is set, nothing
        // happens.
        mDrawerActionHandler.postDelayed(new Runnable() {
            public void run() {
                if (fragmentToShow != null) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragmentToShow).commitNow();
                } else if (intentToShow != null) {
                    startActivity(intentToShow);
                }
            }
        }, DRAWER_CLOSE_DELAY_MS);

        return true;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Runs only while the location-requested preference is false: without permission the
        // RequestLocationAccess dialog is shown, and with permission the location is read now.
        boolean isLocationRequested = PreferencesHelper.getInstance(this).isLocationRequested();
        if (!isLocationRequested) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                new RequestLocationAccess(this).show();
            } else {
                updateLocation();
            }
        }
    }

    private void requestLocationPermission() {
        // If the user has denied access before, a snackbar explains why and its OK action makes
        // the request; otherwise the request is made right away.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Provide an additional rationale to the user if they denied
            // location access earlier
            Snackbar.make(mToolbar, R.string.access_location_permission_explanation, Snackbar.LENGTH_LONG)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityCompat.requestPermissions(TengriMainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQ_PERMISSIONS);
                        }
                    })
                    .show();
        } else {
            // Location permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQ_PERMISSIONS);
        }
    }

    /**
     * Asks for fine location with no rationale; the answer arrives in onRequestPermissionsResult
     * under REQ_PERMISSIONS.
     */
    public void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQ_PERMISSIONS);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Make sure it's our location permission request
        if (requestCode == REQ_PERMISSIONS) {
            // An empty grantResults array means the request was interrupted, and it is handled the
            // same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                updateLocation();
            } else {
                Timber.d("permission denied, boo!");
            }
        }

        // super is still called so fragments also receive the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void updateLocation() {
        try {
            // getLastLocation can return null when no fix is cached; that value is stored as is.
            // Any exception from the lookup is swallowed, which leaves the stored location as it
            // was.
            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            TengriApp.from(getApplicationContext()).setLastLocation(lastLocation);
        } catch (Exception ignore) {
        }
    }

    private void loadRubrics() {
        // Each emitted list is flattened into single rubrics, delivered on the main thread because
        // they change the drawer menu.
        mDataManager.getRubrics()
                .observeOn(Schedulers.io())
                .flatMap(new Func1<List<Rubric>, Observable<Rubric>>() {
                    @Override
                    public Observable<Rubric> call(List<Rubric> rubrics) {
                        return Observable.from(rubrics);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Rubric>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "error while getting rubrics");
                    }

                    @Override
                    public void onNext(Rubric rubric) {
                        // For rubric id 57 the name is "ic_menu_icon_id_57"; a result of 0 is
                        // treated as not found and the ic_menu_icon_id_121 drawable is used
                        // instead.
                        String resourceName = "ic_menu_icon_id_" + rubric.getId();
                        int resId = Utils.getDrawableResId(TengriMainActivity.this, resourceName);
                        if (resId == 0) {
                            resId = R.drawable.ic_menu_icon_id_121;
                        }
                        // Added to group menu_rubrics with order 2 and the rubric id cast to int
                        // as the item id, which is the value the default branch of
                        // onNavigationItemSelected passes on as "rubric_id".
                        mNavigationView.getMenu()
                                .add(R.id.menu_rubrics, (int) rubric.getId(), 2, rubric.getTitle())
                                .setIcon(resId);
                    }
                });
    }
}
