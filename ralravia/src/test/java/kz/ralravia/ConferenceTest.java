/*
 * Opens the conferences tab on the main screen, taps one conference, and builds its screen from
 * the recorded intent under Robolectric. It checks the questions-and-answers page, the comments
 * button's extra, and that a recreated screen reloads the page and still shares the same
 * conference.
 */
package kz.ralravia;

import static kz.ralravia.JobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ActivityScenario;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import kz.ralravia.ui.comments.CommentsActivity;
import kz.ralravia.ui.conference.OneConferenceActivity;
import kz.ralravia.ui.main.TengriMainActivity;

/** The conferences tab and a conference's screen (its questions and answers page). */
@RunWith(AndroidJUnit4.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConferenceTest {

    /**
     * One StubRule serves the class.
     */
    @ClassRule
    public static final StubRule stub = new StubRule();

    /**
     * The checks run in order inside one onActivity callback on the main screen.
     */
    @Test
    public void conferenceListAndDetail() {
        try (ActivityScenario<TengriMainActivity> scenario = ActivityScenario.launch(TengriMainActivity.class)) {
            scenario.onActivity(main -> {
                // Tab index 3 lists conferences, and both stub titles must be in it.
                openTab(main, 3);
                assertTrue(texts(tabList(main, 3)).contains("Онлайн-конференция: поступление в вузы"));
                tapText(main, "Онлайн-конференция: как изменится транспорт Алматы");
                // Robolectric only records the start, so the screen is built from this intent.
                Intent open = started(main, OneConferenceActivity.class);
                ActivityController<OneConferenceActivity> c = Robolectric.buildActivity(OneConferenceActivity.class, open).setup();
                // The page arrives asynchronously, so the test polls until the WebView has HTML.
                runUntil("the questions page", () -> html(c.get().findViewById(R.id.questionsWebView)) != null);
                String page = html(c.get().findViewById(R.id.questionsWebView));
                // The page must hold both a question and its answer.
                assertTrue(page, page.contains("Когда откроют следующую станцию?") && page.contains("В конце следующего года."));
                c.get().findViewById(R.id.fabComments).performClick();
                // The comments screen receives the id under the literal key "ARG_CONFERENCE_ID",
                // and 801 is the stub's conference.
                assertEquals(801, started(c.get(), CommentsActivity.class).getLongExtra("ARG_CONFERENCE_ID", 0));

                // Turned, the screen is made again from its saved state and its page loads the questions again.
                c.recreate();
                // A recreated screen must fetch and render the page again, not keep an empty
                // WebView.
                runUntil("the questions page after recreation", () -> html(c.get().findViewById(R.id.questionsWebView)) != null);
                assertTrue(html(c.get().findViewById(R.id.questionsWebView)).contains("Когда откроют следующую станцию?"));
                // and its menu still shares the conference on screen
                runUntil("the menu's share", () -> ((Toolbar) c.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0));
                // The share was retried until the item was handled. The started intent wraps the
                // share in EXTRA_INTENT, and its text ends with the conference path.
                Intent shared = shadowOf(c.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
                assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("/conference/801/"));
            });
        }
    }
}
