/*
 * Drives the TV section from the main activity's menu to a video's page and a live broadcast's
 * player, against the stub server the class rule starts. Each screen opened by an Intent is
 * rebuilt as a Robolectric ActivityController from the Intent that started returns, so the test
 * follows the path a tap takes. runUntil and idle give list loading and page rendering time before
 * each check. Addresses are checked against the stub's base URL, so they follow whatever address
 * it got.
 */
package kz.ralravia;

import static kz.ralravia.JobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ActivityScenario;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import kz.ralravia.ui.main.TengriMainActivity;
import kz.ralravia.ui.tv.OneVideoActivity;
import kz.ralravia.ui.tv.PlayerActivity;
import kz.ralravia.ui.tv.TvActivity;

/** TV from the top menu: the lives, then the videos (TvListFragment); a video's screen and a live's player. */
@RunWith(AndroidJUnit4.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TvTest {

    /**
     * Class-scoped, so one stub serves the test and its baseUrl is known before the expected
     * addresses are built.
     */
    @ClassRule
    public static final StubRule stub = new StubRule();

    @Test
    public void videosAndLives() {
        try (ActivityScenario<TengriMainActivity> scenario = ActivityScenario.launch(TengriMainActivity.class)) {
            scenario.onActivity(main -> {
                assertTrue(shadowOf(main).clickMenuItem(R.id.action_tv));
                // setup() takes TvActivity through create, start and resume so that its list can
                // load.
                ActivityController<TvActivity> tv = Robolectric.buildActivity(TvActivity.class, started(main, TvActivity.class)).setup();
                androidx.recyclerview.widget.RecyclerView list = tv.get().findViewById(R.id.list);
                // Waits until at least six rows are bound, which here means both the lives and the
                // videos have arrived.
                runUntil("the lives and videos", () -> list.getAdapter().getItemCount() >= 6);
                assertEquals("Прямой эфир: открытие метро", texts(list).get(1));
                scrollToText(list, "Репортаж: первый день новой линии");

                // A video: its title and its text (sent in Base64) with the stub's video address in the page.
                tapText(tv.get(), "Репортаж: первый день новой линии");
                ActivityController<OneVideoActivity> video = Robolectric.buildActivity(OneVideoActivity.class, started(tv.get(), OneVideoActivity.class)).setup();
                idle(200);
                runUntil("the video page", () -> textView(root(video.get()), "Репортаж: первый день новой линии") != null);
                View page = textView(root(video.get()), "Репортаж: первый день новой линии").getRootView();
                String html = null;
                // Scans every WebView under the page's root and keeps the last one whose HTML
                // names the video file.
                for (android.webkit.WebView w : webViews(page)) if (html(w) != null && html(w).contains("601.mp4")) html = html(w);
                assertTrue(html, html != null && html.contains(stub.baseUrl() + "/tv/video/601.mp4") && html.contains("Наш корреспондент проехал всю новую линию."));
                // Turned, its menu still shares the video on screen.
                video.recreate();
                // Retried until the recreated activity's toolbar menu reports that it handled the
                // share action.
                runUntil("the menu's share", () -> ((Toolbar) video.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0));
                // Sharing goes through a chooser, so the share Intent itself sits under
                // EXTRA_INTENT of the started one.
                Intent shared = shadowOf(video.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(stub.baseUrl() + "/tv/video/601.mp4", shared.getStringExtra(Intent.EXTRA_TEXT));

                // Back to the top so that the live row is on screen again before it is tapped.
                list.scrollToPosition(0);
                idle(100);
                // A live broadcast: its announcement and the play button, which opens the player on its stream.
                tapText(tv.get(), "Прямой эфир: открытие метро");
                ActivityController<OneVideoActivity> live = Robolectric.buildActivity(OneVideoActivity.class, started(tv.get(), OneVideoActivity.class)).setup();
                idle(200);
                assertTrue(texts(root(live.get())).contains("Трансляция с новой станции"));
                View play = null;
                // Keeps the last visible touchable with the play button's id, so hidden copies in
                // the layout are skipped.
                for (View v : root(live.get()).getTouchables()) if (v.getId() == R.id.play_button && v.isShown()) play = v;
                play.performClick();
                Intent player = started(live.get(), PlayerActivity.class);
                assertEquals(stub.baseUrl() + "/live/1.m3u8", player.getDataString());
            });
        }
    }
}
