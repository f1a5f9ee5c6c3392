/*
 * Keeps the app's user settings and small pieces of state in the default SharedPreferences file,
 * with one key constant per value. Getters return a fixed default when a key is absent. Setters
 * write through apply(), which updates the in-memory copy at once and saves to disk in the
 * background. A few methods do more than read: getInstanceId creates and stores an id on its first
 * call, isLocationRequested can start a 30-day window as a side effect, and
 * setLanguageFromPreference applies the stored language to the process locale and to the given
 * context's resources.
 */
package kz.ralravia.data.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import kz.ralravia.utils.Utils;

import timber.log.Timber;

/**
 * Marked for the injector as one instance per component, while getInstance keeps its own lazily
 * created instance. These are two distinct objects, but both read the same default preferences
 * file, so they see the same data.
 */
@Singleton
public class PreferencesHelper {
    public static final String KEY_NOTIFIED_EVENT_ID = "PREF_KEY_NOTIFIED_EVENT_ID";
    public static final String KEY_INSTANCE_ID = "PREF_KEY_INSTANCE_ID";
    public static final String KEY_VOTED_UP_COMMENTS = "PREF_KEY_VOTED_UP_COMMENTS";
    public static final String KEY_VOTED_DOWN_COMMENTS = "PREF_KEY_VOTED_DOWN_COMMENTS";
    public static final String KEY_LEGAL = "PREF_KEY_LEGAL";
    public static final String KEY_RUBRICS_ON_MAIN_SCREEN = "PREF_KEY_RUBRICS_ON_MAIN_SCREEN";
    public static final String STORAGE_LAST_TIME_ADS_SHOWED = "STORAGE_LAST_TIME_ADS_SHOWED";
    public static final String KEY_PREF_CITY = "PREF_KEY_CITY";
    public static final String KEY_TEXT_SIZE = "PREF_KEY_TEXT_SIZE";
    public static final String KEY_COMMENTATOR_NAME = "PREF_KEY_COMMENTATOR_NAME";
    public static final String KEY_COMMENTATOR_EMAIL = "PREF_KEY_COMMENTATOR_EMAIL";
    public static final String KEY_THEME = "PREF_KEY_THEME";
    public static final String KEY_NOTIFY_ABOUT_NEW_EVENTS = "PREF_KEY_NOTIFY_ABOUT_NEW_EVENTS";
    public static final String KEY_NOTIFICATION_SOUND = "PREF_KEY_NOTIFICATION_SOUND";
    public static final String KEY_NOTIFICATION_VIBRATE = "PREF_KEY_NOTIFICATION_VIBRATE";
    public static final String KEY_NOTIFICATION_FREQUENCY = "PREF_KEY_NOTIFICATION_FREQUENCY";
    public static final String KEY_TEST_API_SERVICE = "PREF_KEY_TEST_API_SERVICE";
    public static final String KEY_REG_FOR_COMMENTS = "REG_FOR_COMMENTS";
    public static final String KEY_VERSION = "PREF_KEY_VERSION";
    public static final String KEY_RATE_US = "PREF_KEY_RATE_US";
    public static final String KEY_APP_LANG = "PREF_KEY_APP_LANG";
    public static final String PREF_KEY_USER_NAME = "PREF_KEY_USER_NAME";
    public static final String PREF_KEY_USER_PHONE = "PREF_KEY_USER_PHONE";
    public static final String PREF_KEY_GEO_REQUEST = "PREF_KEY_GEO_REQUEST";
    public static final String PREF_KEY_GEO_REQUEST_DATE = "PREF_KEY_GEO_REQUEST_DATE";


    /**
     * Holds the last theme value read by isDarkTheme(). It stays false until that method has run
     * at least once.
     */
    public static boolean isDarkTheme = false;
    private static PreferencesHelper instance;
    private SharedPreferences sp;

    @Inject
    public PreferencesHelper(Context context) {
        this.sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Creates the instance on the first call only; the context passed on later calls is ignored.
     */
    public static PreferencesHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesHelper(context);
        }
        return instance;
    }

    /**
     * Removes every key in the default preferences file, not just the ones named here, so the next
     * getInstanceId call generates a new id.
     */
    public void clear() {
        sp.edit().clear().apply();
    }

    public String getCommentatorName() {
        return sp.getString(KEY_COMMENTATOR_NAME, "");
    }

    public String getCommentatorEmail() {
        return sp.getString(KEY_COMMENTATOR_EMAIL, "");
    }

    public void saveCommentatorInfo(String name, String email) {
        sp.edit().putString(KEY_COMMENTATOR_NAME, name)
                .putString(KEY_COMMENTATOR_EMAIL, email).apply();
    }

    public String getAppLangCode() {
        return sp.getString(KEY_APP_LANG, "ru");
    }

    public boolean isDarkTheme() {
        // Copies the stored value into the static field, so code that reads the field directly
        // sees the latest value.
        boolean isDarkTheme = sp.getBoolean(KEY_THEME, false);
        PreferencesHelper.isDarkTheme = isDarkTheme;
        return PreferencesHelper.isDarkTheme;
    }

    public boolean isRegForComments() {
        return sp.getBoolean(KEY_REG_FOR_COMMENTS, false);
    }

    public void setRegForCommentsTrue() {
        sp.edit().putBoolean(KEY_REG_FOR_COMMENTS, true).apply();
    }

    public boolean isNotificationEnabled() {
        return sp.getBoolean(KEY_NOTIFY_ABOUT_NEW_EVENTS, true);
    }

    /**
     * The frequency is stored as a string and parsed here. A missing key gives 1440, and a
     * non-numeric value makes Integer.valueOf throw NumberFormatException.
     */
    public int getNotificationFrequencyInMin() {
        return Integer.valueOf(sp.getString(KEY_NOTIFICATION_FREQUENCY, "1440"));
    }

    /**
     * Converts in int arithmetic: the default of 1440 minutes gives 1440 × 60 × 1000 = 86,400,000
     * ms. The product fits in an int for values up to 35,791 minutes.
     */
    public int getNotificationFrequencyInMs() {
        return getNotificationFrequencyInMin() * 60 * 1000;
    }

    public String getNotificationSound() {
        return sp.getString(KEY_NOTIFICATION_SOUND, "");
    }

    public boolean isNotificationVibrate() {
        return sp.getBoolean(KEY_NOTIFICATION_VIBRATE, true);
    }

    public long getNotifiedEventId() {
        return sp.getLong(KEY_NOTIFIED_EVENT_ID, 0);
    }

    public void saveNotifiedEventId(long id) {
        sp.edit().putLong(KEY_NOTIFIED_EVENT_ID, id).apply();
    }

    public int getTextSize() {
        return sp.getInt(KEY_TEXT_SIZE, 1);
    }

    public void saveTextSize(int textSize) {
        sp.edit().putInt(KEY_TEXT_SIZE, textSize).apply();
    }

    /**
     * Sets the saved language code (default "ru") as the JVM default locale and writes it into the
     * context's resource configuration. On API 24 and above it also passes the locale to
     * Utils.setLocaleN. Any exception is logged through Timber, and the remaining steps are
     * skipped.
     */
    public void setLanguageFromPreference(Context context) {
        String lang = getAppLangCode();
        try {
            Locale myLocale = new Locale(lang);
            Locale.setDefault(myLocale);
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = myLocale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Utils.setLocaleN(myLocale);
            }
            res.updateConfiguration(conf, dm);
            Locale.setDefault(myLocale);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * On the first call, parses the Android ID as a hexadecimal long. If that ID is empty or
     * parsing throws, it uses the low 64 bits of a random 256-bit number instead. The result is
     * saved, and every later call returns it unchanged.
     */
    public long getInstanceId(Context context) {
        if (!sp.contains(KEY_INSTANCE_ID)) {
            long id;
            try {
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (!TextUtils.isEmpty(androidId)) {
                    // A value above Long.MAX_VALUE, such as "ffffffffffffffff", throws here and
                    // falls through to the random fallback in the catch block.
                    id = Long.parseLong(androidId, 16);
                } else {
                    id = new BigInteger(256, new Random()).longValue();
                }
            } catch (Exception e) {
                id = new BigInteger(256, new Random()).longValue();
            }
            sp.edit().putLong(KEY_INSTANCE_ID, id).apply();
        }
        // apply() updates the in-memory map immediately, so this read sees a value written just
        // above.
        return sp.getLong(KEY_INSTANCE_ID, 1);
    }

    private Set<String> getVotedUpComments() {
        return sp.getStringSet(KEY_VOTED_UP_COMMENTS, new HashSet<>());
    }

    private Set<String> getVotedDownComments() {
        return sp.getStringSet(KEY_VOTED_DOWN_COMMENTS, new HashSet<>());
    }

    /**
     * Adds the id as a string to the up set when action is "up", and to the down set for any other
     * action, including null. Adding an id that is already present leaves the set as it was.
     */
    public void saveVotedComment(long commentId, String action) {
        Set<String> set;
        String key;
        // Copy: the set returned by SharedPreferences must not be modified in place
        if ("up".equals(action)) {
            set = new HashSet<>(getVotedUpComments());
            key = KEY_VOTED_UP_COMMENTS;
        } else {
            set = new HashSet<>(getVotedDownComments());
            key = KEY_VOTED_DOWN_COMMENTS;
        }
        set.add(String.valueOf(commentId));
        sp.edit().putStringSet(key, set).apply();
    }

    /**
     * Uses the same rule as saveVotedComment, so any action other than "up" checks the down set.
     * The returned set is only read here.
     */
    public boolean isVotedComment(long commentId, String action) {
        Set<String> set;
        if ("up".equals(action)) {
            set = getVotedUpComments();
        } else {
            set = getVotedDownComments();
        }
        return set.contains(String.valueOf(commentId));
    }

    public int getClickCountToChangeTestApi() {
        return sp.getInt(KEY_TEST_API_SERVICE, 0);
    }

    public void setClickCountToChangeTestApi(int number) {
        sp.edit().putInt(KEY_TEST_API_SERVICE, number).apply();
    }

    private Set<String> getRubricsOnMainScreen() {
        return sp.getStringSet(KEY_RUBRICS_ON_MAIN_SCREEN, new HashSet<>());
    }

    /**
     * Saving the same rubric twice leaves a single entry, and no method in this class removes an
     * id.
     */
    public void saveRubricOnMainScreen(long rubricId) {
        Set<String> rubricsOnMainScreen = new HashSet<>(getRubricsOnMainScreen());
        rubricsOnMainScreen.add(String.valueOf(rubricId));
        sp.edit().putStringSet(KEY_RUBRICS_ON_MAIN_SCREEN, rubricsOnMainScreen).apply();
    }

    public boolean isRubricOnMainScreen(long rubricId) {
        return getRubricsOnMainScreen().contains(String.valueOf(rubricId));
    }

    public String getAppVersion() {
        return sp.getString(KEY_VERSION, "n/a");
    }

    public void putAppVersion(String version) {
        sp.edit().putString(KEY_VERSION, version).apply();
    }

    public void saveCity(long cityId) {
        sp.edit().putLong(KEY_PREF_CITY, cityId).apply();
    }

    public long getCity() {
        return sp.getLong(KEY_PREF_CITY, 163);
    }

    /**
     * Stores the current time plus 60 minutes; for example, a call at 12:00 saves the millisecond
     * value of 13:00.
     */
    public void updateAdsLastOpenTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 60);
        sp.edit().putLong(STORAGE_LAST_TIME_ADS_SHOWED, calendar.getTimeInMillis()).apply();
    }

    public void setAppLangCode(String code) {
        sp.edit().putString(KEY_APP_LANG, code).apply();
    }

    /**
     * When nothing is stored, this returns the current time, so the result is never null.
     */
    public Date getAdsLastOpen() {
        long lastOpen = sp.getLong(STORAGE_LAST_TIME_ADS_SHOWED, new Date().getTime());
        return new Date(lastOpen);
    }

    public String getUserName() {
        return sp.getString(PREF_KEY_USER_NAME, "");
    }

    public void setUserName(String name) {
        sp.edit().putString(PREF_KEY_USER_NAME, name).apply();
    }

    public String getPhone() {
        return sp.getString(PREF_KEY_USER_PHONE, "");
    }

    public void setPhone(String phone) {
        sp.edit().putString(PREF_KEY_USER_PHONE, phone).apply();
    }

    /**
     * Returns true if the flag was set, or if a stored date exists and is now or later. Otherwise
     * it stores a date 30 days ahead and returns false. So the first call returns false, calls
     * within the next 30 days return true, and once that date passes, one call returns false again
     * and restarts the window.
     */
    public boolean isLocationRequested() {
        boolean isSettled = sp.getBoolean(PREF_KEY_GEO_REQUEST, false);
        if (isSettled) {
            return true;
        }
        long requestedDate = sp.getLong(PREF_KEY_GEO_REQUEST_DATE, 0);
        // Date.compareTo returns -1 only when the stored date is before now, so an equal or later
        // date counts as still inside the window.
        if (requestedDate != 0 && new Date(requestedDate).compareTo(new Date()) != -1) {
            return true;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH,30);
        sp.edit().putLong(PREF_KEY_GEO_REQUEST_DATE, calendar.getTimeInMillis()).apply();
        return false;
    }

    public void setLocationRequested(boolean isRequested) {
        sp.edit().putBoolean(PREF_KEY_GEO_REQUEST, isRequested).apply();
    }
}
