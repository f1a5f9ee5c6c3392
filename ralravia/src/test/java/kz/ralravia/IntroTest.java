/*
 * Robolectric tests of the intro screen on a fixed 360x640 dp screen. introFromFirstStart launches
 * the main activity twice and keeps the intent from the first launch. The first test runs the
 * intro from that intent, exactly as the main activity asked for it; the second test launches the
 * intro directly. Both tests drive the screen on the main looper, idling it after each step. They
 * find controls by their shown text through the depth-first searches button and texts.
 */
package kz.ralravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.time.Duration;

import kz.ralravia.ui.intro.IntroActivity;
import kz.ralravia.ui.main.TengriMainActivity;

/** The intro: TengriMainActivity shows it once a version; its slides, Skip, and the last slide's rating. */
@RunWith(AndroidJUnit4.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IntroTest {

    /**
     * A ClassRule is applied once around all the tests of this class, not around each test.
     */
    @ClassRule
    public static final StubRule STUB = new StubRule();

    /** The intro TengriMainActivity starts on this version's first start, and none on the next. */
    private static Intent introFromFirstStart() {
        // One slot per launch. A launch that starts nothing leaves its slot null, which the check
        // on the second launch relies on.
        Intent[] started = new Intent[2];
        for (int i = 0; i < 2; i++) {
            // The lambda can only capture an effectively final copy of the loop index.
            final int n = i;
            // Each scenario is closed before the next launch, so the second pass is a separate
            // start of the main activity.
            try (ActivityScenario<TengriMainActivity> main = ActivityScenario.launch(TengriMainActivity.class)) {
                // Robolectric hands back null when the activity started nothing.
                main.onActivity(a -> started[n] = shadowOf(a).getNextStartedActivity());
            }
        }
        assertEquals(IntroActivity.class.getName(), started[0].getComponent().getClassName());
        assertNull(started[1]);
        return started[0];
    }

    @Test
    public void firstStartShowsTheSlidesAndSkipEndsTheIntro() {
        // Launched from the main activity's own intent, so any extras it put there reach the
        // intro.
        try (ActivityScenario<IntroActivity> intro = ActivityScenario.launch(introFromFirstStart())) {
            intro.onActivity(a -> {
                // Runs the posted work so the first slide is in place before the lookups below.
                shadowOf(Looper.getMainLooper()).idle();
                // The root of the whole window, so the button search below covers every view in
                // it, not only the title's parents.
                View slide = a.findViewById(R.id.txt_title_slide).getRootView();
                assertEquals(a.getString(R.string.intro_slide1_message),
                        ((TextView) a.findViewById(R.id.txt_description_slide)).getText().toString());
                // the slide's pictures take turns every 3 s
                ImageView image = a.findViewById(R.id.image_slide);
                Object first = image.getDrawable();
                assertNotNull(first);
                // Advances the paused clock by exactly one period; assertNotSame then checks that
                // a different drawable object is shown.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
                assertNotSame(first, image.getDrawable());

                // button returns null when no shown button has this text, and the test then fails
                // with a NullPointerException.
                button(slide, a.getString(R.string.intro_skip)).performClick();
                assertTrue(a.isFinishing());
            });
        }
    }

    @Test
    public void lastSlideRatesTheAppAndEndsTheIntro() {
        try (ActivityScenario<IntroActivity> intro = ActivityScenario.launch(IntroActivity.class)) {
            intro.onActivity(a -> {
                shadowOf(Looper.getMainLooper()).idle();
                View root = a.getWindow().getDecorView();
                // Four taps on ">" lead from slide 1 to slide 5. The idle after each tap lets the
                // next slide be shown before the next search, since button only takes shown views.
                for (int i = 0; i < 4; i++) {
                    button(root, ">").performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                }
                // texts joins every shown text with newlines, so this is a substring check over
                // the whole window.
                assertTrue(texts(root).contains(a.getString(R.string.intro_slide5_message)));
                button(root, a.getString(R.string.intro_rate_us)).performClick();
                // The rate intent is read from the application's shadow, not the activity's.
                Intent market = shadowOf(ApplicationProvider.<TengriApp>getApplicationContext()).getNextStartedActivity();
                assertEquals("market://details?id=kz.ralravia", market.getDataString());
                assertTrue(a.isFinishing());
            });
        }
    }

    /**
     * Pre-order depth-first walk: the first shown Button whose text equals this string wins.
     * isShown also requires every ancestor to be visible.
     */
    private static Button button(View v, String text) {
        if (v instanceof Button && v.isShown() && text.contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        // Buttons are TextViews too, so their labels are included.
        if (v instanceof TextView && v.isShown()) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }
}
