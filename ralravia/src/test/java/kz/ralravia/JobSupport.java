package kz.ralravia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: the stub server, waiting for its answers on the main looper, the texts on screen. */
final class JobSupport {

    private JobSupport() {
    }

    static StubServer startStub() throws Exception {
        StubServer stub = StubServer.start(0);
        System.setProperty("news.stub", stub.baseUrl());
        return stub;
    }

    static void stopStub(StubServer stub) {
        System.clearProperty("news.stub");
        stub.stop();
    }

    /** Runs the main looper (its clock too) while the app's io threads reach the stub, until the condition holds. */
    static void runUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            SystemClock.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            SystemClock.sleep(5);
        }
    }

    /** The shown texts under a view, in layout order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The shown TextView with this text, or null. */
    static TextView textView(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = textView(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Taps the view with this text as a user would: the view itself or the nearest clickable parent (a list row). */
    static void tapText(Activity a, String text) {
        View v = textView(root(a), text);
        assertTrue("no text on screen: " + text, v != null);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the main screen's tab at this position (its page's #list), once the tab's page has a view. */
    static androidx.recyclerview.widget.RecyclerView tabList(kz.ralravia.ui.main.TengriMainActivity activity, int tab) {
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.viewpager);
        View page = ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView();
        return page == null ? null : page.findViewById(R.id.list);
    }

    /** Selects the main screen's tab and waits until its list shows rows. */
    static androidx.recyclerview.widget.RecyclerView openTab(kz.ralravia.ui.main.TengriMainActivity activity, int tab) {
        runUntil("the tabs", () -> ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tabs)).getTabCount() > tab);
        ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tabs)).getTabAt(tab).select();
        runUntil("the rows of tab " + tab, () -> tabList(activity, tab) != null && tabList(activity, tab).getChildCount() > 0);
        return tabList(activity, tab);
    }

    static List<android.webkit.WebView> webViews(View v) {
        List<android.webkit.WebView> out = new ArrayList<>();
        if (v instanceof android.webkit.WebView) out.add((android.webkit.WebView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(webViews(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** Scrolls the list until a row shows the text (asserted). */
    static void scrollToText(androidx.recyclerview.widget.RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount() && textView(list, text) == null; i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no row shows " + text, textView(list, text) != null);
    }

    /** The HTML a WebView was given with loadDataWithBaseURL, or null. */
    static String html(android.webkit.WebView w) {
        return w == null || shadowOf(w).getLastLoadDataWithBaseURL() == null ? null : shadowOf(w).getLastLoadDataWithBaseURL().data;
    }

    /** The drawable resource of the toolbar's bookmark icon, once a rebuilt menu is shown. */
    static int bookmarkIcon(Activity a) {
        idle(100);
        android.view.MenuItem item = ((androidx.appcompat.widget.Toolbar) a.findViewById(kz.ralravia.R.id.toolbar)).getMenu().findItem(kz.ralravia.R.id.action_bookmark);
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    /** The next activity the given one started, by class (asserted). */
    static Intent started(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertTrue("nothing started by " + a.getClass().getSimpleName(), i != null);
        org.junit.Assert.assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }
}
