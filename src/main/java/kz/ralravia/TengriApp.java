package kz.ralravia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import kz.ralravia.bus.RxBus;
import kz.ralravia.data.model.weather.Weather;
import kz.ralravia.injection.component.ApplicationComponent;
import kz.ralravia.injection.component.DaggerApplicationComponent;
import kz.ralravia.injection.module.ApplicationModule;
import timber.log.Timber;

/**
 * The application: builds the Dagger graph and holds what the screens share (the bus, the last weather, the last
 * location, the analytics tracker, the test-API switch).
 */
public class TengriApp extends Application {

    /** Read when the API service is built (DataManager.init): true sends every call to the test host. */
    public static boolean isApiTest;

    /** Set when a setting needs the main screen built again; TengriMainActivity restarts itself on its next start. */
    public boolean isRestartRequired;

    private ApplicationComponent mApplicationComponent;
    private Weather mWeather;
    private Location mLastLocation;
    private Tracker mTracker;

    public static TengriApp from(Context context) {
        return (TengriApp) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (BuildConfig.DEBUG) Timber.plant(new Timber.DebugTree());
        mApplicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        mApplicationComponent.inject(this);
    }

    public ApplicationComponent getComponent() {
        return mApplicationComponent;
    }

    public RxBus getRxBus() {
        return mApplicationComponent.eventBus();
    }

    public Weather getWeather() {
        return mWeather;
    }

    public void setWeather(Weather weather) {
        mWeather = weather;
    }

    public Location getLastLocation() {
        return mLastLocation;
    }

    public void setLastLocation(Location location) {
        mLastLocation = location;
    }

    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
        }
        return mTracker;
    }

    public void changeApiToTest() {
        isApiTest = true;
    }

    /**
     * Rebuilds the API service (language and test switch as they are now) and starts the main screen (the launcher
     * activity) afresh in place of the given one.
     */
    public void restartMainActivity(Activity activity) {
        mApplicationComponent.dataManager().init(this);
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
