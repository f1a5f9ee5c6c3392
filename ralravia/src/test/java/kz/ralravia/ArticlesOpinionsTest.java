/*
 * Drives the main screen's Articles and Opinions tabs under Robolectric, then builds each screen
 * that a tap started with Robolectric from the intent it was given, since Robolectric only records
 * started activities. articlesAndOpinions keeps the article screen's controller alive through the
 * opinion steps and returns to it at the end, so all the screens share one main activity and one
 * bookmark store. singleArticleAndOpinion opens each screen from an intent holding a one-row list
 * and checks that the loaded link was tracked and can be bookmarked. assertTracked and
 * sharedOnceLoaded are the checks that both tests use.
 */
package kz.ralravia;

import static kz.ralravia.JobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;
import androidx.viewpager.widget.ViewPager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.material.navigation.NavigationView;

import kz.ralravia.data.model.ArticleRow;
import kz.ralravia.data.model.Opinion;
import kz.ralravia.data.model.OpinionRow;
import kz.ralravia.ui.articles.OneArticleActivity;
import kz.ralravia.ui.articles.OneArticleFragment;
import kz.ralravia.ui.bookmarks.BookmarksListFragment;
import kz.ralravia.ui.comments.CommentsActivity;
import kz.ralravia.ui.main.TengriMainActivity;
import kz.ralravia.ui.opinion.OneOpinionActivity;
import kz.ralravia.ui.opinion.OneOpinionFragment;

/** The Articles and Opinions tabs, and an article's and an opinion's screen (the stub's page in the WebView). */
@RunWith(AndroidJUnit4.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ArticlesOpinionsTest {

    /**
     * One StubRule serves every test of the class, and its baseUrl() prefixes each expected page
     * URL.
     */
    @ClassRule
    public static final StubRule stub = new StubRule();

    /**
     * Each later step depends on the step before it: the article controller built first is used
     * again after the opinion steps.
     */
    @Test
    public void articlesAndOpinions() {
        // All the work runs inside onActivity on the main activity, and try-with-resources closes
        // the scenario once the callback returns.
        try (ActivityScenario<TengriMainActivity> scenario = ActivityScenario.launch(TengriMainActivity.class)) {
            scenario.onActivity(main -> {
                // The tab at index 5 is the one where the article's title is then tapped, and
                // index 4 is the one that lists opinions.
                openTab(main, 5);
                tapText(main, "Как выбрать первый электромобиль: разбор с цифрами");
                // Robolectric only records the intent, so the screen is built from it on the next
                // lines.
                Intent article = started(main, OneArticleActivity.class);
                // 111 is the id of the stub's article, and the default of 0 would show that the
                // extra was missing.
                assertEquals(111, article.getLongExtra(OneArticleActivity.ARG_ARTICLE_ID, 0));
                ActivityController<OneArticleActivity> a = Robolectric.buildActivity(OneArticleActivity.class, article).setup();
                // The page is filled in asynchronously, so the test polls until the WebView has
                // HTML before reading it.
                runUntil("the article's page", () -> html(a.get().findViewById(R.id.articleWebView)) != null);
                WebView articlePage = a.get().findViewById(R.id.articleWebView);
                assertTrue(html(articlePage).contains("<h1>Как выбрать первый электромобиль: разбор с цифрами</h1>"));
                // The page's base URL is the stub's base plus "/ralravia.kz/", so relative links
                // and images in the HTML resolve against the stub.
                assertEquals(stub.baseUrl() + "/ralravia.kz/", shadowOf(articlePage).getLastLoadDataWithBaseURL().baseUrl);
                a.get().findViewById(R.id.fabComments).performClick();
                assertEquals(111, started(a.get(), CommentsActivity.class).getLongExtra("article_id", 0));
                // recreate rebuilds the screen from its saved state, and the shared link ending in
                // /news/111/ shows that the article id survived.
                a.recreate();
                assertTrue(sharedOnceLoaded(a.get()).endsWith("/news/111/"));

                openTab(main, 4);
                // The opinions list shows the author's name as well as the title.
                assertTrue(texts(tabList(main, 4)).contains("Игорь Смирнов"));
                tapText(main, "Метро — это не роскошь");
                Intent opinion = started(main, OneOpinionActivity.class);
                assertEquals(901, opinion.getLongExtra("opinion_id", 0));
                ActivityController<OneOpinionActivity> o = Robolectric.buildActivity(OneOpinionActivity.class, opinion).setup();
                runUntil("the opinion's page", () -> html(o.get().findViewById(R.id.opinionWebView)) != null);
                assertTrue(html(o.get().findViewById(R.id.opinionWebView)).contains("Каждая новая станция меняет жизнь целого района."));
                o.get().findViewById(R.id.fabComments).performClick();
                assertEquals(901, started(o.get(), CommentsActivity.class).getLongExtra("opinion_id", 0));
                // Bookmarking needs the opinion itself, so the test waits until some added
                // fragment's child fragment holds a loaded opinion.
                runUntil("the loaded opinion", () -> o.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f.isAdded()
                        && f.getChildFragmentManager().getFragments().stream().anyMatch(c -> ((OneOpinionFragment) c).getOpinion() != null)));
                // performIdentifierAction returns true only when a handler took the menu item.
                assertTrue(((Toolbar) o.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_bookmark, 0));
                assertEquals(o.get().getString(R.string.message_bookmark_saved), ShadowToast.getTextOfLatestToast());
                ((ViewPager) o.get().findViewById(R.id.viewpager)).setCurrentItem(1);
                // After a swipe to the page at index 1, the plain border icon shows that the
                // second opinion is not bookmarked, because the bookmark belongs to the opinion it
                // was saved on.
                assertEquals(R.drawable.ic_menu_bookmark_border, JobSupport.bookmarkIcon(o.get()));
                o.recreate();
                // The recreated screen shares /opinion/902/, the item of page 1, so the pager's
                // position outlived the recreation.
                assertTrue(sharedOnceLoaded(o.get()).endsWith("/opinion/902/"));
                ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_bookmark, 0);
                // The drawer's bookmarks replace the content frame, and the saved opinion's title
                // must appear there.
                runUntil("the bookmarked opinion", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof BookmarksListFragment
                        && textView(main.findViewById(R.id.content_frame), "Метро — это не роскошь") != null);
                // The article screen: the next article, swiped to and bookmarked; swiped back, the first is not bookmarked.
                ((ViewPager) a.get().findViewById(R.id.viewpager)).setCurrentItem(1);
                // The returned link is not needed here: the call waits until the second article
                // has loaded and drains the started share intent before the bookmark is tapped.
                sharedOnceLoaded(a.get());
                assertTrue(((Toolbar) a.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_bookmark, 0));
                ((ViewPager) a.get().findViewById(R.id.viewpager)).setCurrentItem(0);
                // Back on page 0, the border icon shows that the first article was not bookmarked
                // when its neighbour was.
                assertEquals(R.drawable.ic_menu_bookmark_border, JobSupport.bookmarkIcon(a.get()));
            });
        }
    }

    /** The one-item screens, as a list of rows without a date opens them: the page by id, tracked, and bookmarked from the menu. */
    @Test
    public void singleArticleAndOpinion() {
        // The row carries only an id, like a row with no date, and the screen must load the rest
        // by that id.
        ArticleRow undatedArticle = new ArticleRow();
        undatedArticle.setId(111);
        Intent article = new Intent(ApplicationProvider.getApplicationContext(), OneArticleActivity.class)
                .putExtra(OneArticleActivity.ARG_ARTICLE_ID, 111L).putExtra(OneArticleActivity.ARG_ARTICLE_LIST, new ArrayList<>(List.of(undatedArticle)));
        OneArticleActivity a = Robolectric.buildActivity(OneArticleActivity.class, article).setup().get();
        runUntil("the article", () -> ((OneArticleFragment) a.getSupportFragmentManager().findFragmentById(R.id.container)).getArticle() != null);
        // The link comes from the loaded article, so this passes only once the fetched item was
        // logged as tracked.
        assertTracked(((OneArticleFragment) a.getSupportFragmentManager().findFragmentById(R.id.container)).getArticle().getLink());
        assertTrue(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_bookmark, 0));
        assertEquals(a.getString(R.string.message_bookmark_saved), ShadowToast.getTextOfLatestToast());

        OpinionRow undatedOpinion = new OpinionRow();
        undatedOpinion.setId(902);
        Intent opinion = new Intent(ApplicationProvider.getApplicationContext(), OneOpinionActivity.class)
                .putExtra(OneOpinionActivity.ARG_OPINION_ID, 902L).putExtra(OneOpinionActivity.ARG_OPINION_LIST, new ArrayList<>(List.of(undatedOpinion)));
        OneOpinionActivity o = Robolectric.buildActivity(OneOpinionActivity.class, opinion).setup().get();
        runUntil("the opinion", () -> ((OneOpinionFragment) o.getSupportFragmentManager().findFragmentById(R.id.container)).getOpinion() != null);
        assertTracked(((OneOpinionFragment) o.getSupportFragmentManager().findFragmentById(R.id.container)).getOpinion().getLink());
        // Without the reset, the article's toast with the same text could satisfy the check even
        // if the opinion tap showed nothing.
        ShadowToast.reset();
        assertTrue(((Toolbar) o.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_bookmark, 0));
        assertEquals(o.getString(R.string.message_bookmark_saved), ShadowToast.getTextOfLatestToast());

        // Here the full opinion is passed with no id extra, and the comments button must still
        // send 902, taken from the object.
        Opinion full = new Opinion();
        full.setId(902);
        full.setLink("https://ralravia.kz/opinion/902/");
        OneOpinionActivity given = Robolectric.buildActivity(OneOpinionActivity.class, new Intent(ApplicationProvider.getApplicationContext(), OneOpinionActivity.class)
                .putExtra(OneOpinionActivity.ARG_FULL_OPINION, full)).setup().get();
        given.findViewById(R.id.fabComments).performClick();
        assertEquals(902, started(given, CommentsActivity.class).getLongExtra("opinion_id", 0));
    }

    private static void assertTracked(String link) {
        String url = "--tracking url--" + link.substring(0, link.length() - 1) + "?from=app";
        // Only the start of a log message is compared, so a message may go on past the expected
        // URL.
        assertTrue("not tracked: " + link, ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith(url)));
    }

    /** Once the screen's page has loaded its item, the link that the menu's share sends. */
    private static String sharedOnceLoaded(androidx.appcompat.app.AppCompatActivity screen) {
        // The share item returns true only once the screen has its item, so it is retried until it
        // is handled.
        runUntil("the menu's share", () -> ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0));
        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser does, and its
        // EXTRA_TEXT holds the shared link.
        return ((Intent) shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }
}
