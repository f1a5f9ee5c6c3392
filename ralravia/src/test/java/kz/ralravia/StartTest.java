/*
 * Launches the main activity under Robolectric on a 360×640 dp xhdpi screen, with the stub server
 * running for the whole class. It checks that the application object is TengriApp, and that the
 * drawer, the MainFragment in the content frame and the support action bar are all present once
 * the main looper has drained.
 */
package kz.ralravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import kz.ralravia.ui.main.MainFragment;
import kz.ralravia.ui.main.TengriMainActivity;

import static org.robolectric.Shadows.shadowOf;

/** The older release starts: TengriApp, then TengriMainActivity with its drawer and MainFragment. */
@RunWith(AndroidJUnit4.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @ClassRule
    public static final StubRule stub = new StubRule();

    @Test
    public void mainScreenStarts() {
        assertTrue(ApplicationProvider.getApplicationContext() instanceof TengriApp);
        try (ActivityScenario<TengriMainActivity> scenario = ActivityScenario.launch(TengriMainActivity.class)) {
            scenario.onActivity(activity -> {
                // Runs main-thread work that is still queued, such as fragment transactions,
                // before the checks look for the fragment.
                shadowOf(Looper.getMainLooper()).idle();
                DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
                assertNotNull(drawer);
                assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MainFragment);
                assertEquals(activity.getSupportActionBar() != null, true);
            });
        }
    }
}
