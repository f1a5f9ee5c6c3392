/*
 * Robolectric test of the main activity's drawer and top menu against the stub's answers. It waits
 * on the main looper for the drawer's rubrics and opens one. It then invokes each top menu item
 * and checks what gets started. Robolectric only records started activities, so the test builds
 * them itself from their intents. The language item comes last because it finishes the main
 * activity; the successor activity is then checked for Kazakh rubrics.
 */
package kz.ralravia;

import static kz.ralravia.JobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.google.android.material.navigation.NavigationView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import kz.ralravia.data.local.PreferencesHelper;
import kz.ralravia.ui.currency.CurrencyActivity;
import kz.ralravia.ui.events.EventsListActivity;
import kz.ralravia.ui.location.ReporterActivity;
import kz.ralravia.ui.main.TengriMainActivity;
import kz.ralravia.ui.radio.RadioService;
import kz.ralravia.ui.tv.TvActivity;

/** The drawer (its rubrics from api/getTopRubrics) and the top menu: currency, language, radio, reporter, TV. */
@RunWith(AndroidJUnit4.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MenuTest {

    @ClassRule
    public static final StubRule stub = new StubRule();

    @Test
    public void drawerRubricsAndTopMenu() {
        try (ActivityScenario<TengriMainActivity> scenario = ActivityScenario.launch(TengriMainActivity.class)) {
            scenario.onActivity(activity -> {
                NavigationView nav = activity.findViewById(R.id.nav_view);
                // The drawer is filled after the stub answers, so this pumps the main looper until
                // the item with id 3 exists. The item ids are the rubric ids, as the rubric_id
                // extra checked below shows.
                runUntil("the rubrics in the drawer", () -> nav.getMenu().findItem(3) != null);
                assertEquals("Спорт", nav.getMenu().findItem(3).getTitle().toString());

                // A rubric of the drawer opens its news list once the drawer has closed.
                nav.getMenu().performIdentifierAction(3, 0);
                // Gives 400 ms of looper time in 50 ms steps, so the drawer can close and the list
                // can be started.
                idle(400);
                Intent rubric = started(activity, EventsListActivity.class);
                assertEquals(3, rubric.getIntExtra("rubric_id", 0));
                // setup takes the activity through create, start and resume, so it loads its news
                // from the stub as a started activity would.
                ActivityController<EventsListActivity> list = Robolectric.buildActivity(EventsListActivity.class, rubric).setup();
                assertEquals("Спорт", list.get().getTitle().toString());
                runUntil("the sport news", () -> textView(root(list.get()), "Кайрат обыграл Тобол в центральном матче тура") != null);

                // Top menu.
                assertTrue(shadowOf(activity).clickMenuItem(R.id.action_currency));
                // The currency screen is built from the very intent the menu started.
                ActivityController<CurrencyActivity> currency = Robolectric.buildActivity(CurrencyActivity.class,
                        started(activity, CurrencyActivity.class)).setup();
                // startsWith is used because the row's text may go on after these columns.
                runUntil("the rates", () -> texts(root(currency.get())).stream().anyMatch(t -> t.startsWith("USD  512.40  511.20  -1.20")));

                // Reporter and TV are only checked to be started, not built.
                assertTrue(shadowOf(activity).clickMenuItem(R.id.action_reporter));
                started(activity, ReporterActivity.class);
                assertTrue(shadowOf(activity).clickMenuItem(R.id.action_tv));
                started(activity, TvActivity.class);
                assertTrue(shadowOf(activity).clickMenuItem(R.id.action_radio));
                // The radio item starts a service, which is recorded on the application's shadow
                // rather than the activity's.
                Intent radio = shadowOf(activity.getApplication()).getNextStartedService();
                assertEquals(RadioService.class.getName(), radio.getComponent().getClassName());

                // The language flips to Kazakh and the main screen starts afresh, asking the kaz. site.
                assertTrue(shadowOf(activity).clickMenuItem(R.id.action_lang));
                assertEquals("kk", PreferencesHelper.getInstance(activity).getAppLangCode());
                // Switching the language finishes this activity and starts a fresh main activity,
                // so the new language applies from its creation.
                assertTrue(activity.isFinishing());
                Intent again = shadowOf(activity).getNextStartedActivity();
                assertEquals(TengriMainActivity.class.getName(), again.getComponent().getClassName());
                // The new activity, built from that intent, loads its rubrics anew, and item 1
                // must come back with its Kazakh title.
                ActivityController<TengriMainActivity> kaz = Robolectric.buildActivity(TengriMainActivity.class, again).setup();
                NavigationView kazNav = kaz.get().findViewById(R.id.nav_view);
                runUntil("the Kazakh rubrics", () -> kazNav.getMenu().findItem(1) != null && "Қазақстан".contentEquals(kazNav.getMenu().findItem(1).getTitle()));
            });
        }
    }
}
