package kz.ralravia;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuView;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.FormElement;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import kz.ralravia.ui.main.TengriMainActivity;
import stubs.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the older release (TengriApp + TengriMainActivity) and drives it as a user would; prints the top activity's
 * view tree (ids, texts, [descriptions]) and the windows above it. See the README:
 * mvn -q -f ralravia/pom.xml test -Dtest=RunOld [-Dnews.stub=URL] [-Dapp.waitMs=N] [-Dapp.click=step,step]
 * Without news.stub it starts the stub server in-process and points news.stub at it. Steps of app.click, each followed
 * by app.waitMs: `id` taps the middle of the first shown view with that id on the top window (a menu item's view
 * carries its item's id; a number is such an id, e.g. a drawer rubric's), `id=text` types into that field,
 * `text:Label` taps the first shown view with that text or description, an address is followed by the page shown,
 * `form:field=value` fills that field of the page's form and sends it, `back` is the Back key.
 * Activities and services that the app starts are started as the device would; the run goes on in the new activity.
 */
@RunWith(AndroidJUnit4.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class RunOld {

    private static final Duration FRAME = Duration.ofMillis(16);

    /** The started activities still alive, the top one last. */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Map<WebView, String> webLoads = new HashMap<>();
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private int toasts;

    @Test
    public void run() throws Exception {
        StubServer stub = null;
        String url = System.getProperty("news.stub", "");
        if (url.isEmpty()) {
            stub = JobSupport.startStub();
        }
        long waitMs = Long.parseLong(System.getProperty("app.waitMs", "3000"));
        // The device's media: any source plays as an hour-long stream, ready 100 ms after it is prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 100));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        try {
            activities.add(Robolectric.buildActivity(TengriMainActivity.class).setup());
            runFor(waitMs);
            for (String step : System.getProperty("app.click", "").split(",")) {
                if (step.isBlank()) continue;
                step(step.trim());
                runFor(waitMs);
            }
            List<View> windows = windowsOfTop();
            System.out.println("=== view tree of " + top().get().getClass().getName() + " ===");
            for (int i = 0; i < windows.size(); i++) {
                if (i > 0) System.out.println("=== window above it ===");
                print(windows.get(i), "");
            }
            for (ShadowMediaPlayer p : players) {
                System.out.println("=== MediaPlayer " + ReflectionHelpers.getField(p.getDataSource(), "dataSource") + ": " + p.getState());
            }
            NotificationManager nm = (NotificationManager) ApplicationProvider.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                System.out.println("=== notification \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE) + "\"");
            }
        } finally {
            if (stub != null) JobSupport.stopStub(stub);
        }
    }

    private ActivityController<? extends Activity> top() {
        return activities.get(activities.size() - 1);
    }

    /**
     * The top activity's window and the windows above it (its dialogs, popups), the top one last; not a popup's frame
     * left empty by its exit transition.
     */
    private List<View> windowsOfTop() {
        List<View> all = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        // A popup that is being dismissed (its exit transition, which Robolectric doesn't end) has its content hidden.
        all.removeIf(w -> !w.isAttachedToWindow() || !w.isShown() || w instanceof ViewGroup
                && (((ViewGroup) w).getChildCount() == 0 || !((ViewGroup) w).getChildAt(0).isShown()));
        return new ArrayList<>(all.subList(Math.max(0, all.indexOf(top().get().getWindow().getDecorView())), all.size()));
    }

    /** Runs the main looper a frame at a time in real time, so that the stub's answers arrive in step with it. */
    private void runFor(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
            // What a frame's draw pass does for scrolling views, which Robolectric leaves out: the drawer's slide,
            // the pager's page change.
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) computeScroll(window);
            startWhatWasStarted();
            reportWebLoads();
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("=== toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
            }
            Thread.sleep(FRAME.toMillis());
        } while (System.currentTimeMillis() < end);
    }

    private static void computeScroll(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        v.computeScroll();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) computeScroll(((ViewGroup) v).getChildAt(i));
    }

    /** What the system does with the activities and services the app started or stopped, and the finished activities. */
    private void startWhatWasStarted() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() == null || !app.getPackageName().equals(i.getComponent().getPackageName())) {
                System.out.println("=== started for another app: " + i);
                continue;
            }
            String extras = String.valueOf(i.getExtras());
            System.out.println("=== activity started: " + i.getComponent().getClassName() + " " + extras.substring(0, Math.min(120, extras.length())));
            ActivityController<? extends Activity> below = top().pause();
            activities.add(Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup());
            below.stop();
        }
        for (int k = activities.size() - 1; k >= 0; k--) {
            if (!activities.get(k).get().isFinishing() || activities.size() == 1) continue;
            boolean wasTop = k == activities.size() - 1;
            ActivityController<? extends Activity> gone = activities.remove(k);
            System.out.println("=== activity finished: " + gone.get().getClass().getName());
            if (wasTop) gone.pause().stop();
            gone.destroy();
            if (wasTop) top().restart().resume();
        }
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            String name = i.getComponent().getClassName();
            System.out.println("=== service started: " + name);
            ServiceController<? extends Service> s = services.get(name);
            if (s == null) services.put(name, s = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create());
            s.withIntent(i).startCommand(0, 1);
        }
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
            System.out.println("=== service stopped: " + i.getComponent().getClassName());
            ServiceController<? extends Service> s = services.remove(i.getComponent().getClassName());
            if (s != null) s.destroy();
        }
    }

    /**
     * The host's part for WebViews (Robolectric's loads nothing): each address or HTML a WebView is given is printed
     * and reported to its own clients as loaded (page started, progress 100, page finished).
     */
    private void reportWebLoads() {
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            for (WebView web : JobSupport.webViews(window)) {
                String html = shadowOf(web).getLastLoadDataWithBaseURL() != null ? shadowOf(web).getLastLoadDataWithBaseURL().data
                        : shadowOf(web).getLastLoadData() != null ? shadowOf(web).getLastLoadData().data : null;
                String url = shadowOf(web).getLastLoadedUrl() != null ? shadowOf(web).getLastLoadedUrl()
                        : shadowOf(web).getLastLoadDataWithBaseURL() != null ? shadowOf(web).getLastLoadDataWithBaseURL().baseUrl
                        : html != null ? "about:blank" : null;
                if (url == null) continue;
                String load = url + (html == null ? "" : " (HTML: " + html.substring(0, Math.min(100, html.length())).replace('\n', ' ') + "…)");
                if (load.equals(webLoads.put(web, load))) continue;
                System.out.println("=== WebView " + name(web) + "loads " + load);
                if (shadowOf(web).getWebViewClient() != null) shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
                if (shadowOf(web).getWebChromeClient() != null) shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
                if (shadowOf(web).getWebViewClient() != null) shadowOf(web).getWebViewClient().onPageFinished(web, url);
            }
        }
    }

    private void step(String step) throws Exception {
        List<View> windows = windowsOfTop();
        if (step.equals("back")) {
            System.out.println("=== back");
            View window = windows.get(windows.size() - 1);
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.contains("://") || step.startsWith("form:")) {
            followInPage(windows, step);
        } else {
            String name = step.startsWith("text:") ? step : step.split("=", 2)[0];
            Predicate<View> match;
            if (name.startsWith("text:")) {
                String label = name.substring(5);
                match = v -> v instanceof TextView && label.contentEquals(((TextView) v).getText()) || label.equals(String.valueOf(v.getContentDescription()));
            } else {
                Resources res = top().get().getResources();
                int id = name.matches("\\d+") ? Integer.parseInt(name) : res.getIdentifier(name, "id", top().get().getPackageName());
                match = v -> v.getId() == id || v instanceof MenuView.ItemView && ((MenuView.ItemView) v).getItemData() != null
                        && ((MenuView.ItemView) v).getItemData().getItemId() == id;
            }
            View view = null;
            // The first one on screen, else the first one shown (scrolled into sight then), on the top window that has one.
            for (int k = windows.size() - 1; k >= 0 && view == null; k--) {
                view = find(windows.get(k), match, true);
                if (view == null) view = find(windows.get(k), match, false);
            }
            boolean typing = !name.startsWith("text:") && step.contains("=");
            System.out.println("=== " + (typing ? "type " : "tap ") + name + (view == null ? ": not on screen" : ""));
            if (view == null) return;
            if (typing) {
                EditText field = view instanceof TextInputLayout ? ((TextInputLayout) view).getEditText() : (EditText) view;
                field.setText(step.split("=", 2)[1]);
                return;
            }
            // Scrolled into sight first, as a user would (a bar that scrolled away with its list comes back).
            for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
                if (p instanceof AppBarLayout) ((AppBarLayout) p).setExpanded(true);
            }
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            runFor(100);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
            long down = SystemClock.uptimeMillis();
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    private static View find(View v, Predicate<View> match, boolean onScreen) {
        if (!v.isShown()) return null;
        if (match.test(v) && !blank(v) && (onScreen ? v.getGlobalVisibleRect(new Rect()) : v.getWidth() > 0 && v.getHeight() > 0)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), match, onScreen);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Shown with its top left corner in the window (a page that has no height yet too, unlike getGlobalVisibleRect). */
    private static boolean inSight(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return v.isShown() && at[0] >= 0 && at[0] < v.getRootView().getWidth() && at[1] >= 0 && at[1] < v.getRootView().getHeight();
    }

    /** A text view that shows nothing (no text, no icon), such as a list row's title left empty in a row of another kind. */
    private static boolean blank(View v) {
        if (!(v instanceof TextView) || v instanceof EditText || ((TextView) v).getText().length() > 0) return false;
        for (Drawable d : ((TextView) v).getCompoundDrawables()) if (d != null) return false;
        return true;
    }

    /**
     * An address: the page shown on the top window goes there, as a tapped link does (its client may take it over).
     * form:field=value: the page's form, with that field filled, is sent as the WebView would; the page then goes
     * where the answer's refresh sends it.
     */
    private void followInPage(List<View> windows, String step) throws Exception {
        WebView web = null;
        for (View window : windows) for (WebView w : JobSupport.webViews(window)) if (webLoads.containsKey(w) && inSight(w)) web = w;
        System.out.println("=== " + step + (web == null ? ": no page on screen" : " in " + webLoads.get(web)));
        if (web == null) return;
        String to = step;
        if (step.startsWith("form:")) {
            String[] field = step.substring(5).split("=", 2);
            FormElement form = Jsoup.connect(webLoads.get(web).split(" ")[0]).get().forms().get(0);
            form.select("[name=" + field[0] + "]").val(field[1]);
            Document answer = form.submit().execute().parse();
            Element refresh = answer.selectFirst("meta[http-equiv=refresh]");
            System.out.println("=== form sent to " + form.absUrl("action") + ", answer: " + answer.title());
            if (refresh == null) return;
            to = refresh.attr("content").replaceFirst("(?i)^.*?url=", "");
        }
        if (shadowOf(web).getWebViewClient() == null || !shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, to)) web.loadUrl(to);
    }

    private static String name(View v) {
        if (v.getId() == View.NO_ID) return "";
        if (v.getId() >>> 24 == 0) return "#" + v.getId() + " ";  // an id made in code
        return "#" + v.getResources().getResourceEntryName(v.getId()) + " ";
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) line.append(' ').append(name(v).trim());
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v.getContentDescription() != null && v.getContentDescription().length() > 0) line.append(" [").append(v.getContentDescription()).append(']');
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }
}
