/*
 * Forces the app's language by setting both the JVM default locale and the locale in a context's
 * configuration, using one of two routes depending on API level.
 */
package kz.ralravia.utils;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.view.ContextThemeWrapper;

import java.util.Locale;

public class ActivityUtils {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void forceLocale(ContextThemeWrapper context, String lang) {
        Configuration configuration = new Configuration();
        configuration.locale = new Locale(lang);
        Locale.setDefault(configuration.locale);
        // applyOverrideConfiguration must run before the context first loads its resources;
        // otherwise ContextThemeWrapper throws IllegalStateException.
        context.applyOverrideConfiguration(configuration);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void forceLocaleAPI16(ContextThemeWrapper context, String lang) {
        Configuration configuration = new Configuration();
        configuration.locale = new Locale(lang);
        Locale.setDefault(configuration.locale);
        // Changes the shared Resources object in place, so every holder of these resources sees
        // the new locale.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
}
