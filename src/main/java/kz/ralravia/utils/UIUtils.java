/*
 * Screen-size and view helpers: dp-to-pixel conversion, screen width, drawer sizes built from
 * them, a tablet check, drawable tinting, keyboard hiding and deferred swipe-refresh toggling.
 */
package kz.ralravia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class UIUtils {

    /**
     * Multiplies dp by the display density: 320dp at density 2.0 gives 640 pixels.
     */
    public static float convertDpToPixel(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The navigation drawer: the screen width less the toolbar's height, at most 320dp (Material's rule). */
    public static int getOptimalDrawerWidth(Activity activity) {
        TypedValue tv = new TypedValue();
        // This is the theme's actionBarSize in pixels, or 0 when the theme does not resolve it.
        // With 0, the width is just the screen width capped at 320dp.
        int actionBar = activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.actionBarSize, tv, true)
                ? TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics()) : 0;
        // Example on a 1080-pixel-wide screen at density 3.0 with a 56dp bar: 1080 - 168 = 912,
        // against 960 for 320dp, so the result is 912.
        return Math.min(getScreenWidth(activity) - actionBar, (int) convertDpToPixel(320, activity));
    }

    /** The drawer's header: 9/16 of the drawer's width. */
    public static int getDrawerHeaderHeight(Activity activity) {
        // Multiplying before dividing loses less to integer division: 912 * 9 / 16 = 513.
        return getOptimalDrawerWidth(activity) * 9 / 16;
    }

    public static boolean isXLargeTablet(Context context) {
        // The mask keeps only the size bits of screenLayout, and only the xlarge size class
        // passes.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public static void setVectorDrawableColor(Drawable drawable, int color) {
        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource. A null drawable is ignored.
        if (drawable != null) drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public static void hideSoftInput(Activity activity, View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSwipeRefreshProgress(final SwipeRefreshLayout layout) {
        // The change is posted to the view's queue rather than made at once, so it runs on the UI
        // thread after the current work.
        layout.post(new Runnable() {
            @Override
            public void run() {
                layout.setRefreshing(true);
            }
        });
    }

    public static void hideSwipeRefreshProgress(final SwipeRefreshLayout layout) {
        layout.post(new Runnable() {
            @Override
            public void run() {
                layout.setRefreshing(false);
            }
        });
    }
}
