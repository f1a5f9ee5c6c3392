/*
 * Hosts two preference screens under a toolbar and turns their changes into app-wide effects.
 * onCreate places the general and notification fragments in their frames, and each fragment
 * listens to its shared preferences only between onResume and onPause. A theme or language change
 * sets the app's restart flag. A click on the city preference opens the city picker, and the city
 * summary is refreshed on every resume. A notification switch or frequency change sends the
 * current values on the event bus.
 */
package kz.ralravia.ui.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import javax.inject.Inject;

import kz.ralravia.R;
import kz.ralravia.TengriApp;
import kz.ralravia.bus.RxBus;
import kz.ralravia.bus.SetNotificationReceiverBusEvent;
import kz.ralravia.data.DataManager;
import kz.ralravia.data.local.PreferencesHelper;
import kz.ralravia.ui.base.BaseActivity;
import kz.ralravia.ui.base.ToolbarActivity;

/**
 * The settings (drawer): general ones (theme, language, weather city) and notifications, kept in the default
 * shared preferences that PreferencesHelper reads.
 */
public class SettingsActivity extends ToolbarActivity {

    @Inject
    RxBus mEventBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityComponent().inject(this);
        setContentWithToolbar(R.layout.activity_settings, R.string.title_settings);
        // This runs only on a fresh start. After a recreation the fragment manager restores both
        // fragments itself, and replacing them again would put new instances over the restored
        // ones.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.general_frame, new GeneralPreferenceFragment())
                    .replace(R.id.notification_frame, new NotificationPreferenceFragment())
                    .commit();
        }
    }

    /** A preference screen that hears its preferences' changes while it is shown. */
    abstract static class ListeningPreferenceFragment extends PreferenceFragment
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onResume() {
            super.onResume();
            // The listener is registered on resume and dropped on pause, so a fragment reacts only
            // to changes made while it is shown and is not left registered after it goes away.
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            super.onPause();
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    /** Theme and language need the main screen built again; the weather city opens its own screen. */
    public static class GeneralPreferenceFragment extends ListeningPreferenceFragment {

        @Inject
        DataManager mDataManager;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ((BaseActivity) getActivity()).activityComponent().inject(this);
            addPreferencesFromResource(R.xml.pref_general);
            // Returning true marks the click as handled, so the preference does nothing more of
            // its own.
            findPreference(PreferencesHelper.KEY_PREF_CITY).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    startActivity(new Intent(getActivity(), CitiesSettingsActivity.class));
                    return true;
                }
            });
        }

        @Override
        public void onResume() {
            super.onResume();
            // The summary is refreshed on each resume, so coming back from CitiesSettingsActivity
            // shows the title of the newly chosen city.
            findPreference(PreferencesHelper.KEY_PREF_CITY).setSummary(
                    mDataManager.getCityTitle(mDataManager.getPreferencesHelper().getCity()));
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Only these two keys set the flag; other general preferences change nothing here.
            if (PreferencesHelper.KEY_THEME.equals(key) || PreferencesHelper.KEY_APP_LANG.equals(key)) {
                TengriApp.from(getActivity()).isRestartRequired = true;
            }
        }
    }

    /** A change tells the bus, so the new-events check is set again with the new state and interval. */
    public static class NotificationPreferenceFragment extends ListeningPreferenceFragment {

        @Inject
        DataManager mDataManager;
        @Inject
        RxBus mEventBus;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ((BaseActivity) getActivity()).activityComponent().inject(this);
            addPreferencesFromResource(R.xml.pref_notification);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (PreferencesHelper.KEY_NOTIFY_ABOUT_NEW_EVENTS.equals(key)
                    || PreferencesHelper.KEY_NOTIFICATION_FREQUENCY.equals(key)) {
                // Either key sends one event carrying both values read back from the helper, so
                // the event holds both settings as they stand after the change.
                PreferencesHelper helper = mDataManager.getPreferencesHelper();
                mEventBus.send(new SetNotificationReceiverBusEvent(helper.isNotificationEnabled(),
                        helper.getNotificationFrequencyInMin()));
            }
        }
    }
}
