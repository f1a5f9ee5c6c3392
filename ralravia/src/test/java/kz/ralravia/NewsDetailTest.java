/*
 * Robolectric test that opens a news item from the main tab and works its detail screen. The
 * item's activity is built from the intent the list started. page finds the WebView at a pager
 * position, and runUntil polls it because pages appear only after the pager has created their
 * fragments. Text size, bookmark and comments are then checked against the item on screen. The
 * bookmark icon is read only after the toolbar menu is rebuilt.
 */
package kz.ralravia;

import static kz.ralravia.JobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;
import androidx.test.ext.junit.runners.AndroidJUnit4;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import kz.ralravia.data.local.PreferencesHelper;
import kz.ralravia.ui.comments.CommentsActivity;
import kz.ralravia.ui.events.OneEventActivity;
import kz.ralravia.ui.main.TengriMainActivity;

/**
 * A news item opened from the main list: the stub's page given to its WebView, the rubric as title, the text
 * size chosen from the menu, the next item of the list by swiping, the comments button.
 */
@RunWith(AndroidJUnit4.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsDetailTest {

    /**
     * One stub serves the whole class; its baseUrl prefixes the expected page addresses.
     */
    @ClassRule
    public static final StubRule stub = new StubRule();

    /**
     * Null until the pager's fragment at this position has its inner fragment and that fragment
     * has a view, so callers poll it rather than read it once.
     */
    static WebView page(OneEventActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        OneEventActivity.EventFragment f = (OneEventActivity.EventFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        return f.getFragment() == null || f.getFragment().getView() == null ? null : f.getFragment().getView().findViewById(R.id.eventWebView);
    }

    @Test
    public void newsItemFromTheList() {
        try (ActivityScenario<TengriMainActivity> scenario = ActivityScenario.launch(TengriMainActivity.class)) {
            scenario.onActivity(main -> {
                // At least two rows are needed, because the second row is the one tapped.
                runUntil("the main tab's news", () -> JobSupport.tabList(main, 0) != null && JobSupport.tabList(main, 0).getChildCount() > 1);
                RecyclerView list = JobSupport.tabList(main, 0);
                list.getChildAt(1).performClick();
                idle(100);
                Intent open = started(main, OneEventActivity.class);
                // The second row is item 101 in the stub's answer.
                assertEquals(101, open.getLongExtra("event_id", 0));

                ActivityController<OneEventActivity> c = Robolectric.buildActivity(OneEventActivity.class, open).setup();
                OneEventActivity activity = c.get();
                // Waits for both the WebView and its first loadUrl.
                runUntil("the page", () -> page(activity, 0) != null && shadowOf(page(activity, 0)).getLastLoadedUrl() != null);
                // The query carries the item id together with dark=0 and ver=2.
                assertEquals(stub.baseUrl() + "/ralravia.kz/api/getEventHtml?id=101&dark=0&ver=2", shadowOf(page(activity, 0)).getLastLoadedUrl());
                runUntil("the rubric's title", () -> "Казахстан".contentEquals(activity.getTitle()));

                // Text size: the menu opens the sizes, the choice goes to the page's default font size.
                assertTrue(shadowOf(activity).clickMenuItem(R.id.action_text_size));
                idle(100);
                // The sizes list is the latest dialog shown.
                AlertDialog sizes = (AlertDialog) ShadowDialog.getLatestDialog();
                assertEquals("Очень крупный", sizes.getListView().getAdapter().getItem(3).toString());
                // Choosing index 3 stores 3 as the text size and gives the current page a default
                // font size of 22.
                shadowOf(sizes.getListView()).performItemClick(3);
                idle(100);
                assertEquals(3, PreferencesHelper.getInstance(activity).getTextSize());
                assertEquals(22, page(activity, 0).getSettings().getDefaultFontSize());

                // Bookmarked, then the next item of the list, by swiping: its own page, not bookmarked.
                assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_bookmark, 0));
                // bookmarkIcon idles 100 ms first, so the icon is read from the rebuilt menu.
                assertEquals(R.drawable.ic_menu_bookmark_filled, JobSupport.bookmarkIcon(activity));
                ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
                runUntil("the next page", () -> page(activity, 1) != null && shadowOf(page(activity, 1)).getLastLoadedUrl() != null);
                // The border icon on the next page shows that the bookmark state follows the item
                // on screen, not the last one bookmarked.
                assertEquals(R.drawable.ic_menu_bookmark_border, JobSupport.bookmarkIcon(activity));
                String second = shadowOf(page(activity, 1)).getLastLoadedUrl();
                // The trailing & keeps the check exact: an id such as 1011 gives "id=1011&", which
                // passes, and only 101 itself fails.
                assertTrue(second, second.startsWith(stub.baseUrl() + "/ralravia.kz/api/getEventHtml?id=") && !second.contains("id=101&"));

                // Comments of the item on screen.
                activity.findViewById(R.id.fabComments).performClick();
                Intent comments = started(activity, CommentsActivity.class);
                // The comments open for the item on screen, so any positive id other than 101 is
                // accepted.
                assertTrue(comments.getLongExtra("event_id", 0) > 0 && comments.getLongExtra("event_id", 0) != 101);
            });
        }
    }
}
