package kz.ralravia;

import static kz.ralravia.JobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import kz.ralravia.data.local.PreferencesHelper;
import kz.ralravia.ui.comments.CommentsActivity;
import kz.ralravia.ui.comments.CreateCommentDialogFragment;
import kz.ralravia.ui.comments.CreateRegDialogFragment;
import kz.ralravia.ui.events.OneEventActivity;
import kz.ralravia.ui.main.TengriMainActivity;

/**
 * A news item's comments: the list (threads, best first), rate up (once), copy, sign up on the site's form
 * before the first comment, add a comment, reply to one, the filter changed twice in a row.
 */
@RunWith(AndroidJUnit4.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommentsTest {

    @ClassRule
    public static final StubRule stub = new StubRule();

    private static <T extends Fragment> T shown(CommentsActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    private static void send(CreateCommentDialogFragment dialog, String text) {
        EditText field = dialog.getView().findViewById(R.id.editTextText);
        field.setText(text);
        Toolbar toolbar = dialog.getView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_send, 0);
    }

    /** Picks an item of the filter's popup menu, as a tap on its row does (the popup is not laid out yet). */
    private static void filter(CommentsActivity a, int item) {
        assertTrue(a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filter)));
        java.util.List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View v = windows.get(windows.size() - 1);
        while (!(v instanceof ListView)) v = ((ViewGroup) v).getChildAt(0);
        ListView rows = (ListView) v;
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            if (((MenuItem) rows.getAdapter().getItem(i)).getItemId() == item) rows.performItemClick(null, i, 0);
    }

    /** What the sign-up page's form sends (the WebView draws and submits nothing here). */
    private static void submitSignUp(String token, String name) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(stub.baseUrl() + "/ralravia.kz/auth/form/").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("remember_token=" + token + "&name=" + URLEncoder.encode(name, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void listRateCopyAddReply() throws Exception {
        try (ActivityScenario<TengriMainActivity> scenario = ActivityScenario.launch(TengriMainActivity.class)) {
            Intent[] open = new Intent[1];
            scenario.onActivity(main -> {
                runUntil("the main tab's news", () -> tabList(main, 0) != null && tabList(main, 0).getChildCount() > 1);
                tabList(main, 0).getChildAt(1).performClick();
                idle(100);
                ActivityController<OneEventActivity> news = Robolectric.buildActivity(OneEventActivity.class, started(main, OneEventActivity.class)).setup();
                idle(200);
                news.get().findViewById(R.id.fabComments).performClick();
                open[0] = started(news.get(), CommentsActivity.class);
            });
            assertEquals(101, open[0].getLongExtra("event_id", 0));

            ActivityController<CommentsActivity> c = Robolectric.buildActivity(CommentsActivity.class, open[0]).setup();
            CommentsActivity comments = c.get();
            RecyclerView list = comments.findViewById(R.id.commentsList);
            runUntil("the comments", () -> list.getChildCount() > 1);
            // Best first; a reply follows its comment.
            assertEquals("Наконец-то! Ждали эту линию пять лет.", texts(list.getChildAt(0)).get(2));
            String first = texts(list).toString();
            assertTrue(first, first.indexOf("Наконец-то!") < first.indexOf("Станции красивые"));

            // Rate: a tap on the comment opens its menu; "up" sends the vote and shows the new rating, once.
            list.getChildAt(0).performClick();
            comments.onContextItemSelected(new RoboMenuItem(R.id.menuIdUp));
            runUntil("the new rating", () -> "+15".contentEquals(((android.widget.TextView) list.getChildAt(0).findViewById(R.id.txtCommentRating)).getText()));
            comments.onContextItemSelected(new RoboMenuItem(R.id.menuIdUp));
            idle(100);
            assertEquals(comments.getString(R.string.message_comment_rating_exists), ShadowToast.getTextOfLatestToast());

            // Copy.
            comments.onContextItemSelected(new RoboMenuItem(R.id.menuIdCopy));
            ClipboardManager clipboard = (ClipboardManager) comments.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("Наконец-то! Ждали эту линию пять лет.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            // Add: not signed up yet, so the site's sign-up form comes first, for this device's id.
            comments.findViewById(R.id.fabAddComment).performClick();
            idle(100);
            CreateRegDialogFragment reg = shown(comments, CreateRegDialogFragment.class);
            assertNotNull(reg);
            WebView form = reg.getView().findViewById(R.id.webview);
            String token = String.valueOf(PreferencesHelper.getInstance(comments).getInstanceId(comments));
            assertEquals(stub.baseUrl() + "/ralravia.kz/auth/form/?remember_token=" + token, shadowOf(form).getLastLoadedUrl());
            submitSignUp(token, "Гость");
            // The page then goes on to reg_done, which the app takes as signed up and opens the comment form.
            assertTrue(shadowOf(form).getWebViewClient().shouldOverrideUrlLoading(form, stub.baseUrl() + "/ralravia.kz/auth/reg_done/"));
            idle(100);
            assertTrue(PreferencesHelper.getInstance(comments).isRegForComments());
            CreateCommentDialogFragment add = shown(comments, CreateCommentDialogFragment.class);
            assertNotNull(add);
            send(add, "Хорошая новость");
            runUntil("the comment sent", () -> "Комментарий добавлен".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

            // Reply to the best comment: the form starts with its author's name.
            list.getChildAt(0).performClick();
            comments.onContextItemSelected(new RoboMenuItem(R.id.menuIdReply));
            idle(100);
            CreateCommentDialogFragment reply = null;
            for (Fragment f : comments.getSupportFragmentManager().getFragments())
                if (f instanceof CreateCommentDialogFragment && f != add && f.isAdded()) reply = (CreateCommentDialogFragment) f;
            assertNotNull(reply);
            assertEquals("Мария Ким, ", ((EditText) reply.getView().findViewById(R.id.editTextText)).getText().toString());
            send(reply, "Мария Ким, согласен");
            idle(300);

            // Opened again: the new comment and the reply under the best one.
            ActivityController<CommentsActivity> again = Robolectric.buildActivity(CommentsActivity.class, open[0]).setup();
            RecyclerView list2 = again.get().findViewById(R.id.commentsList);
            runUntil("the comments again", () -> texts(list2).contains("Хорошая новость"));
            java.util.List<String> shownTexts = texts(list2);
            int best = shownTexts.indexOf("Наконец-то! Ждали эту линию пять лет."), replied = shownTexts.indexOf("Мария Ким, согласен");
            assertTrue(shownTexts.toString(), best < replied && replied < shownTexts.indexOf("Был на открытии, людей очень много."));

            // The filter changed twice before the first choice's comments came: the list shows only the last one's.
            int count = list2.getAdapter().getItemCount();
            filter(again.get(), R.id.menuIdRated);
            filter(again.get(), R.id.menuIdAll);
            runUntil("the comments after the filter", () -> list2.getAdapter().getItemCount() > 0);
            idle(500);
            assertEquals(count, list2.getAdapter().getItemCount());
        }
    }
}
