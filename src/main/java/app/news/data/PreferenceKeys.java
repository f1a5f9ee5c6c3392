/*
 * Declares the DataStore preference keys, built once when the class is first loaded. Each key
 * pairs a stored name with a value type, so a read through a key yields that type or nothing.
 */
package app.news.data;

import androidx.datastore.preferences.core.Preferences;

public abstract class PreferenceKeys {
    public static final Preferences.Key<Integer> appTheme;
    public static final Preferences.Key<String> firebaseToken;
    public static final Preferences.Key<Boolean> isInterestsFilled;
    public static final Preferences.Key<String> language;
    public static final Preferences.Key<String> lastAnswersRequestDate;
    public static final Preferences.Key<Integer> lastCity;
    public static final Preferences.Key<Integer> lastPassedOnboarding;
    public static final Preferences.Key<Integer> lastSeenNtf;
    public static final Preferences.Key<String> newsSize;
    public static final Preferences.Key<Boolean> onboardingPassed;
    /**
     * token is the key that ClearUserPrefsAction blanks along with userName and userPhone.
     */
    public static final Preferences.Key<String> token;
    public static final Preferences.Key<Boolean> userFirstTime;
    public static final Preferences.Key<String> userName;
    public static final Preferences.Key<String> userPhone;

    static {
        // The string is the name under which the value is saved; renaming one leaves data already
        // stored under the old name out of reach of the new key.
        userName = new Preferences.Key("user_name");
        appTheme = new Preferences.Key("app_theme");
        lastSeenNtf = new Preferences.Key("last_seend_ntf");
        lastCity = new Preferences.Key("last_city");
        userPhone = new Preferences.Key("user_phone");
        new Preferences.Key("selected_avatar");
        onboardingPassed = new Preferences.Key("onboarding_passed");
        lastPassedOnboarding = new Preferences.Key("last_passed_onboarding");
        newsSize = new Preferences.Key("news_size");
        language = new Preferences.Key("language");
        token = new Preferences.Key("token");
        firebaseToken = new Preferences.Key("firebase_token");
        // Names are matched exactly, so this upper-case name must keep its case.
        lastAnswersRequestDate = new Preferences.Key("LAST_ANSWERS_REQUEST_DATE");
        new Preferences.Key("is_night");
        userFirstTime = new Preferences.Key("user_first_time");
        isInterestsFilled = new Preferences.Key("is_interests_filled");
        new Preferences.Key("is_notification_enabled");
        new Preferences.Key("is_notification_sound_enabled");
    }
}
