/*
 * Bookmarking is checked end to end through ActivityScenario: a news item opened from the main
 * screen is bookmarked on its own screen, found under the drawer's bookmarks, reopened, and
 * unbookmarked until the list shows its empty message. The main scenario is moved to CREATED while
 * the event screen runs and back to RESUMED afterwards, so only one of the two is resumed at a
 * time. The class has its own runUntil, which idles the main looper inside the scenario between
 * probes. The other helpers search view trees and nested fragment managers for the shown title and
 * the loaded event.
 */
package kz.ralravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.google.android.material.navigation.NavigationView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Function;

import kz.ralravia.data.model.Event;
import kz.ralravia.ui.bookmarks.BookmarksListFragment;
import kz.ralravia.ui.events.OneEventActivity;
import kz.ralravia.ui.events.OneEventFragment;
import kz.ralravia.ui.main.TengriMainActivity;

/** Bookmarks: an event saved from its screen's menu is listed under the drawer's bookmarks, and removed again. */
@RunWith(AndroidJUnit4.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookmarksTest {

    /**
     * One StubRule serves the whole class.
     */
    @ClassRule
    public static final StubRule STUB = new StubRule();

    @Test
    public void eventSavedFromItsScreenIsListedAndRemoved() {
        try (ActivityScenario<TengriMainActivity> main = ActivityScenario.launch(TengriMainActivity.class)) {
            // a news item of the main screen's lists, tapped
            TextView title = runUntil(main, a -> shownWithText(a.getWindow().getDecorView(), R.id.eventTitle));
            // The tap goes to the enclosing list row rather than to the title view inside it.
            main.onActivity(a -> row(title).performClick());
            // Other screens started before this one, such as an intro, are skipped.
            Intent event = nextStarted(main, OneEventActivity.class);

            // its screen: once the news is shown, the menu's bookmark saves it
            main.moveToState(Lifecycle.State.CREATED);
            // The id from the intent makes the helper wait for the event that was actually tapped,
            // not for any event on a pager page.
            Event shown = tapBookmarkOnceShown(event, event.getLongExtra(OneEventActivity.ARG_EVENT_ID, 0), R.string.message_bookmark_saved);
            // This runs after the event screen's scenario is closed, so the main screen resumes
            // only once that screen is gone.
            main.moveToState(Lifecycle.State.RESUMED);

            // the drawer's bookmarks list it under the news heading
            main.onActivity(a -> ((NavigationView) a.findViewById(R.id.nav_view)).getMenu()
                    .performIdentifierAction(R.id.nav_bookmark, 0));
            // Until the content frame holds BookmarksListFragment the probe returns null, which
            // keeps runUntil polling.
            TextView saved = runUntil(main, a -> a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof BookmarksListFragment
                    ? shownWithText(a.findViewById(R.id.content_frame), R.id.eventTitle) : null);
            // The bookmarked title must equal the title of the event loaded on its screen.
            assertEquals(shown.getTitle(), saved.getText().toString());
            // The saved item is listed under a section heading.
            main.onActivity(a -> assertNotNull(shownWithText(a.findViewById(R.id.content_frame), R.id.section_text)));

            // a tap opens it again, and there the bookmark removes it; back on the list, none is left
            main.onActivity(a -> row(saved).performClick());
            Intent again = nextStarted(main, OneEventActivity.class);
            main.moveToState(Lifecycle.State.CREATED);
            // The same menu item now toggles the other way, and the toast must be the "deleted"
            // message.
            tapBookmarkOnceShown(again, shown.getId(), R.string.message_bookmark_deleted);
            main.moveToState(Lifecycle.State.RESUMED);
            // Once the last bookmark is removed, the list shows only errorTextView with the empty
            // message.
            TextView empty = runUntil(main, a -> shownWithText(a.findViewById(R.id.content_frame), R.id.errorTextView));
            main.onActivity(a -> {
                assertEquals(a.getString(R.string.message_bookmarks_empty), empty.getText().toString());
                assertEquals(null, shownWithText(a.findViewById(R.id.content_frame), R.id.eventTitle));
            });
        }
    }

    /** On the event's screen, once it has loaded the event, the menu's bookmark; returns that event. */
    private static Event tapBookmarkOnceShown(Intent intent, long eventId, int toast) {
        // The scenario is closed when the try block ends, before the caller resumes the main
        // screen.
        try (ActivityScenario<OneEventActivity> screen = ActivityScenario.launch(intent)) {
            // This polls until a fragment anywhere under the screen holds the event with this id.
            Event shown = runUntil(screen, a -> shownEvent(a.getSupportFragmentManager(), eventId));
            screen.onActivity(a -> {
                Toolbar toolbar = a.findViewById(R.id.toolbar);
                assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_bookmark, 0));
                assertEquals(a.getString(toast), ShadowToast.getTextOfLatestToast());
            });
            return shown;
        }
    }

    /** The next screen the activity started of that class (the intro of a first start comes first). */
    private static Intent nextStarted(ActivityScenario<TengriMainActivity> main, Class<? extends Activity> screen) {
        // A one-element array carries the match out of the lambda, whose captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        main.onActivity(a -> {
            // Idling first lets pending work post its startActivity calls before the queue is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            // Started intents are taken in order and dropped until one names the wanted class. If
            // none matches, assertNotNull below fails.
            for (Intent i = shadowOf(a).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(a).getNextStartedActivity()) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
        });
        assertNotNull(found[0]);
        return found[0];
    }

    private static <A extends Activity, T> T runUntil(ActivityScenario<A> scenario, Function<A, T> probe) {
        // Polling is limited to 10 seconds of wall-clock time. Each round advances the main looper
        // by 100 ms of virtual time, runs the probe, then sleeps 20 ms of real time.
        long end = System.currentTimeMillis() + 10_000;
        Object[] result = new Object[1];
        while (result[0] == null && System.currentTimeMillis() < end) {
            scenario.onActivity(a -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                result[0] = probe.apply(a);
            });
            SystemClock.sleep(20);
        }
        // A probe still null at the deadline fails the test here.
        assertNotNull(result[0]);
        // The cast is unchecked but matches the probe's declared result type.
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    private static TextView shownWithText(View v, int id) {
        // Views that are not shown are skipped together with all their children.
        if (v == null || !v.isShown()) return null;
        // Only a TextView with non-empty text counts, so a bound but still empty row is passed
        // over.
        if (v.getId() == id && v instanceof TextView && ((TextView) v).getText().length() > 0) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = shownWithText(((ViewGroup) v).getChildAt(i), id);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The event once a OneEventFragment of the screen has loaded it (the pager's are in its pages). */
    private static Event shownEvent(FragmentManager fragments, long eventId) {
        // The search is depth-first through nested managers, so events held by pager pages inside
        // a host fragment are found too.
        for (Fragment f : fragments.getFragments()) {
            Event event = f instanceof OneEventFragment ? ((OneEventFragment) f).getEvent() : null;
            if (event != null && event.getId() == eventId) return event;
            // The child manager is read only from added fragments, because getChildFragmentManager
            // throws for a fragment that is not attached.
            Event inner = f.isAdded() ? shownEvent(f.getChildFragmentManager(), eventId) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** The list row a view sits in. */
    private static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // This walks up the parents until the next one is the RecyclerView, so the view returned
        // is the list item itself.
        return v;
    }
}
