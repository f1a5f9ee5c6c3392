package kz.ralravia;

import static kz.ralravia.JobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.google.android.material.tabs.TabLayout;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import kz.ralravia.ui.main.TengriMainActivity;

/** News by rubric. The main tab (rubric 0): urgent board on top, the news, the weather row after the seventh; the next page on scrolling; the Mix tab (rubric 168). */
@RunWith(AndroidJUnit4.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsListTest {

    @ClassRule
    public static final StubRule stub = new StubRule();

    @Test
    public void mainTabAndMixTab() {
        try (ActivityScenario<TengriMainActivity> scenario = ActivityScenario.launch(TengriMainActivity.class)) {
            scenario.onActivity(activity -> {
                runUntil("the main tab's news", () -> tabList(activity, 0) != null && tabList(activity, 0).getAdapter().getItemCount() > 10);
                RecyclerView main = tabList(activity, 0);
                assertEquals("Штормовое предупреждение в Астане", texts(main.getChildAt(0)).get(0));
                assertEquals("В Алматы открыли новую линию метро до микрорайона Калкаман", texts(main.getChildAt(1)).get(0));

                // The board opens its link in the browser.
                main.getChildAt(0).findViewById(R.id.text).performClick();
                idle(100);
                Intent browser = shadowOf(activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, browser.getAction());
                assertEquals("https://ralravia.kz/news/102/", browser.getDataString());

                // The weather row follows the seventh news row: the stub's weather page for the city in the settings (163).
                main.scrollToPosition(10);
                idle(100);
                String weather = null;
                for (int i = 0; i < main.getChildCount(); i++) {
                    WebView w = main.getChildAt(i).findViewById(R.id.webview);
                    String url = w == null ? null : shadowOf(w).getLastLoadedUrl();
                    if (url != null && url.contains("getweatherhtml")) weather = url;
                }
                assertTrue(weather, weather != null && weather.startsWith(stub.baseUrl() + "/ralravia.kz/ajax/getweatherhtml/?cityId=163&test=") && weather.endsWith("&dark=0"));

                // Scrolling to the end asks for page 2.
                int before = main.getAdapter().getItemCount();
                main.scrollToPosition(before - 1);
                runUntil("page 2", () -> main.getAdapter().getItemCount() > before);

                // The Mix tab: rubric 168's news only.
                TabLayout tabs = activity.findViewById(R.id.tabs);
                assertEquals("Микс", tabs.getTabAt(1).getText().toString());
                tabs.getTabAt(1).select();
                runUntil("the mix news", () -> tabList(activity, 1) != null && tabList(activity, 1).getChildCount() > 2);
                RecyclerView mix = tabList(activity, 1);
                assertTrue(texts(mix).contains("В Астане прошёл фестиваль уличной еды"));
                assertFalse(texts(mix).contains("В Алматы открыли новую линию метро до микрорайона Калкаман"));
            });
        }
    }
}
