/*
 * Assorted helpers: parsing API date strings to epoch milliseconds, counting calendar days,
 * resource lookups, and opening a URL or the app's store page.
 */
package kz.ralravia.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.LocaleList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Utils {

    /** The API's dates: "yyyy-MM-dd HH:mm:ss" (the format the screens parse them with). */
    public static long getTimeMillis(String date) {
        if (date == null) return 0;
        try {
            // The string is parsed in the device's default time zone. Locale.US makes the pattern
            // read the same whatever the device language. Null input and unparseable text both
            // give 0.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Calendar days from the first time to the second (0: the same day). */
    public static int daysBetween(long from, long to) {
        java.util.TimeZone tz = java.util.TimeZone.getDefault();
        // Each time is shifted by the zone offset in force at that instant, then truncated to
        // whole days. With a +6h offset, 17:00 and 19:00 UTC on one day become 23:00 and 01:00
        // local time, so they count as 1 day apart.
        return (int) (TimeUnit.MILLISECONDS.toDays(to + tz.getOffset(to)) - TimeUnit.MILLISECONDS.toDays(from + tz.getOffset(from)));
    }

    public static int getDrawableResId(Context context, String name) {
        // getIdentifier returns 0 when no drawable has that name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static String getStringValueFromArray(Context context, int arrayResId, int index) {
        // An index outside the array throws ArrayIndexOutOfBoundsException.
        return context.getResources().getStringArray(arrayResId)[index];
    }

    public static void openUrlInBrowser(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void rateOnGooglePlay(Context context) {
        // The market: link opens the store app; if no app handles it, the web page is opened
        // instead. NEW_TASK is added because the context need not be an Activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void setLocaleN(Locale locale) {
        // LocaleList exists only from API 24 on, so callers must check the version first.
        LocaleList.setDefault(new LocaleList(locale));
    }
}
