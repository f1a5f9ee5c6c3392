package kz.ralravia;

import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import kz.ralravia.ui.main.TengriMainActivity;
import stubs.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the older release (TengriApp + TengriMainActivity) and prints its view tree: ids and texts.
 * mvn -q -f ralravia/pom.xml test -Dtest=RunOld [-Dnews.stub=URL] [-Dapp.waitMs=N]
 * Without news.stub it starts the stub server in-process and points news.stub at it.
 */
@RunWith(AndroidJUnit4.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class RunOld {

    @Test
    public void run() throws Exception {
        StubServer stub = null;
        String url = System.getProperty("news.stub", "");
        if (url.isEmpty()) {
            stub = StubServer.start(0);
            System.setProperty("news.stub", stub.baseUrl());
        }
        long waitMs = Long.parseLong(System.getProperty("app.waitMs", "3000"));
        try (ActivityScenario<TengriMainActivity> scenario = ActivityScenario.launch(TengriMainActivity.class)) {
            long end = System.currentTimeMillis() + waitMs;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                SystemClock.sleep(20);
            }
            scenario.onActivity(activity -> print(activity.getWindow().getDecorView(), ""));
        } finally {
            if (stub != null) stub.stop();
        }
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException ignored) {
                // an id made in code
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }
}
