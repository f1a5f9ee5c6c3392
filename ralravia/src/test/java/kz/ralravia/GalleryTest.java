/*
 * Covers photo galleries under Robolectric in three tests: the photo tab's gallery page with a
 * tapped photo opened full screen, a gallery screen recreated with its text size menu still
 * working, and the screen that pages through a gallery's photos. Each screen is built with
 * Robolectric, either from the intent a tap started or from one made in the test with the
 * gallery's id.
 */
package kz.ralravia;

import static kz.ralravia.JobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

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

import java.util.ArrayList;

import kz.ralravia.data.model.gallery.GalleryRow;
import kz.ralravia.ui.events.TextSizeDialogFragment;
import kz.ralravia.ui.gallery.OneGalleryActivity;
import kz.ralravia.ui.gallery.OneGalleryActivityEx;
import kz.ralravia.ui.gallery.OneImageActivity;
import kz.ralravia.ui.main.TengriMainActivity;

/** The photo tab, a gallery's page, and a photo of it tapped: the full-screen images; a gallery's photos screen. */
@RunWith(AndroidJUnit4.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GalleryTest {

    /**
     * One StubRule serves every test of the class.
     */
    @ClassRule
    public static final StubRule stub = new StubRule();

    /**
     * The tab, page and full-screen photo are checked in one onActivity callback.
     */
    @Test
    public void galleryAndFullScreenImage() {
        try (ActivityScenario<TengriMainActivity> scenario = ActivityScenario.launch(TengriMainActivity.class)) {
            scenario.onActivity(main -> {
                // Tab index 2 is the photo tab, where the gallery's title is tapped.
                openTab(main, 2);
                tapText(main, "Новая линия метро в фотографиях");
                Intent open = started(main, OneGalleryActivityEx.class);
                // 701 is the stub's gallery id, and 0 would show that the extra was missing.
                assertEquals(701, open.getLongExtra("gallery_id", 0));
                ActivityController<OneGalleryActivityEx> g = Robolectric.buildActivity(OneGalleryActivityEx.class, open).setup();
                // The page loads asynchronously, so the test polls until the WebView has HTML.
                runUntil("the gallery's page", () -> html(g.get().findViewById(R.id.articleWebView)) != null);
                WebView page = g.get().findViewById(R.id.articleWebView);
                // This is the stub's second photo of gallery 701, and the page must reference it
                // by this absolute URL.
                String photo = stub.baseUrl() + "/img/gallery/701/2.png";
                assertTrue(html(page).contains(photo));

                // A tapped photo opens in the page (window.open ... '_self'): the app shows the page's photos full screen.
                assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, photo));
                // shouldOverrideUrlLoading returned true, meaning the app handled the URL itself
                // and started OneImageActivity instead of loading it.
                Intent full = started(g.get(), OneImageActivity.class);
                ArrayList<String> images = full.getStringArrayListExtra("images_list");
                // The tapped photo is second in the list, so both the page extra and its place in
                // images_list are 1, and the pager opens on that photo.
                assertEquals(1, full.getIntExtra("page", -1));
                assertEquals(photo, images.get(1));
                ActivityController<OneImageActivity> image = Robolectric.buildActivity(OneImageActivity.class, full).setup();
                // The photo is loaded asynchronously, so the test waits for a drawable in
                // photoView.
                runUntil("the photo", () -> {
                    ImageView v = image.get().findViewById(R.id.photoView);
                    return v != null && v.getDrawable() != null;
                });
            });
        }
    }

    @Test
    public void singleGalleryTextSizeAfterRecreation() {
        // The full row passed with ARG_FULL_GALLERY gives the screen its title and link without a
        // list.
        GalleryRow row = new GalleryRow();
        row.setId(701);
        row.setTitle("Новая линия метро в фотографиях");
        row.setLink("https://ralravia.kz/photo/701/");
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), OneGalleryActivityEx.class)
                .putExtra(OneGalleryActivityEx.ARG_GALLERY_ID, 701L).putExtra(OneGalleryActivityEx.ARG_FULL_GALLERY, row);
        ActivityController<OneGalleryActivityEx> g = Robolectric.buildActivity(OneGalleryActivityEx.class, open).setup();
        // Turned, the screen is made again from its saved state; the text size menu still opens its dialog.
        g.recreate();
        // clickMenuItem returns true only if the recreated screen still handles the text size
        // item.
        assertTrue(shadowOf(g.get()).clickMenuItem(R.id.action_text_size));
        // Idling lets the dialog's fragment transaction run before the manager is searched.
        idle(100);
        assertTrue(g.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TextSizeDialogFragment));
    }

    @Test
    public void oneGalleryPhotos() {
        // Only the gallery id is given, so the photos must be fetched.
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), OneGalleryActivity.class)
                .putExtra(OneGalleryActivity.ARG_GALLERY_ID, 701L);
        ActivityController<OneGalleryActivity> g = Robolectric.buildActivity(OneGalleryActivity.class, open).setup();
        ViewPager pager = g.get().findViewById(R.id.viewpager);
        // The stub's gallery has 3 photos, and the test waits until the pager's adapter has all of
        // them.
        runUntil("the photos", () -> pager.getAdapter().getCount() == 3);
        // The title counts pages from 1, so the first of three photos reads "1/3".
        assertEquals("1/3", g.get().getTitle().toString());
    }
}
