/*
 * Shows either one gallery or a swipeable pager of galleries, depending on whether the launching
 * intent carries a list of gallery rows. Rows without a date are dropped. If none remain, a single
 * OneGalleryFragment is built from the full-gallery extra and the id extra. Otherwise
 * GalleryFragmentPagerAdapter wraps each row in a GalleryFragment, which hosts its own
 * OneGalleryFragment. The fields mGalleryId, mGallery and currFragment follow the gallery on
 * screen; the page listener updates them on each swipe, and they drive the comments button, the
 * menu actions and track().
 */
package kz.ralravia.ui.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import kz.ralravia.R;
import kz.ralravia.data.DataManager;
import kz.ralravia.data.local.PreferencesHelper;
import kz.ralravia.data.model.gallery.GalleryRow;
import kz.ralravia.ui.base.BaseActivity;
import kz.ralravia.ui.comments.CommentsActivity;
import kz.ralravia.ui.events.TextSizeDialogFragment;
import kz.ralravia.utils.Utils;
import kz.ralravia.utils.WebTrackerHack;

public class OneGalleryActivityEx extends BaseActivity {

    /**
     * Key for one serialized GalleryRow, used as an intent extra and also reused by
     * GalleryFragment for its own arguments.
     */
    public static final String ARG_FULL_GALLERY = "full_gallery";
    /**
     * Key for the list of rows; onCreate casts this extra to ArrayList, so callers must put an
     * ArrayList here.
     */
    public static final String ARG_GALLERY_LIST = "gallery_list";
    /**
     * Key for the long id to open. In list mode it picks the start page; in single mode the row's
     * own id replaces it when it is absent or 0.
     */
    public static final String ARG_GALLERY_ID = "gallery_id";
    /**
     * Id of the gallery on screen, read by the comments button when it is clicked.
     */
    private long mGalleryId;
    /**
     * Row on screen; while it is null, track() does nothing and every menu item goes to the
     * superclass.
     */
    private GalleryRow mGallery;
    private GalleryFragmentPagerAdapter mAdapter;
    /**
     * Fragment on screen, whose fragment manager is used to show the text size dialog.
     */
    private Fragment currFragment;

    @Inject
    DataManager mDataManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode is set from the stored theme before the layout is inflated, so the views get
        // the matching day or night resources.
        AppCompatDelegate.setDefaultNightMode(PreferencesHelper.getInstance(this).isDarkTheme() ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        getDelegate().applyDayNight();
        setContentView(R.layout.activity_one_article);
        // Fills mDataManager through the activity component.
        activityComponent().inject(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_gallery);

        // Defaults to 0 when the extra is absent.
        mGalleryId = getIntent().getLongExtra(ARG_GALLERY_ID, 0);

        // Null when the extra is absent, which leads to single mode.
        ArrayList<GalleryRow> galleryList = (ArrayList<GalleryRow>) getIntent().getSerializableExtra(ARG_GALLERY_LIST);
        final List<GalleryRow> galleryRows = new ArrayList<>();

        if (galleryList != null) {
            for (GalleryRow galleryRow : galleryList) {
                // Only rows with a date are kept, so a list holding only undated rows also ends in
                // single mode.
                if (galleryRow.getDate() != null) {
                    galleryRows.add(galleryRow);
                }
            }
        }
        if (galleryRows.size() == 0) {
            // No gallery list: show a single gallery
            GalleryRow fullGal = (GalleryRow) getIntent().getSerializableExtra(ARG_FULL_GALLERY);
            mGallery = fullGal;
            mGalleryId = getIntent().getLongExtra(ARG_GALLERY_ID, 0);
            // The id extra wins, and the row's id is used only when the extra is 0. For example,
            // extra 0 and a row with id 57 give 57.
            if (fullGal != null && mGalleryId == 0) {
                mGalleryId = fullGal.getId();
            }
            // The fragment is built on every call but added only on a fresh start. After
            // re-creation the fragment manager restores the earlier one, which is then looked up
            // in the container instead.
            OneGalleryFragment fragment = OneGalleryFragment.newInstance(mGalleryId, fullGal);
            if(savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, fragment)
                        .commit();
            }

            currFragment = fragment;
            if (savedInstanceState != null) {
                currFragment = getSupportFragmentManager().findFragmentById(R.id.container);
            }
            track();
        } else {
            ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
            mAdapter = new GalleryFragmentPagerAdapter(getSupportFragmentManager());
            // The adapter gets the same filtered list that the page listener indexes, so a
            // position means the same row in both.
            mAdapter.addItems(galleryRows);
            viewPager.setAdapter(mAdapter);
            viewPager.setVisibility(View.VISIBLE);
            // Keeps two pages on each side alive, so their fragments are already made and recorded
            // in fragMap when one of those pages is selected.
            viewPager.setOffscreenPageLimit(2);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    GalleryRow nextGal = galleryRows.get(position);
                    mGalleryId = nextGal.getId();
                    mGallery = nextGal;
                    // Takes the fragment the adapter recorded for this position.
                    currFragment = mAdapter.getFragment(position);
                    track();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Finds the page of the requested id. If none matches, the pager stays on page 0 and
            // mGallery stays null until a page is selected.
            for (int i = 0; i < galleryRows.size(); i++) {
                if (galleryRows.get(i).getId() == mGalleryId) {
                    viewPager.setCurrentItem(i);
                    mGallery = galleryRows.get(i);
                    // Setting page 0 on a pager already at 0 does not fire onPageSelected, so that
                    // page is tracked here; other start pages are tracked by the listener.
                    if (i == 0) {
                        track();
                    }
                    break;
                }
            }
        }

        View ivComments = findViewById(R.id.fabComments);
        ivComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(OneGalleryActivityEx.this, CommentsActivity.class);
                // mGalleryId is read at click time, so the comments follow the page currently
                // shown.
                intent.putExtra("gallery_id", mGalleryId);
                startActivity(intent);
            }
        });
    }

    /**
     * Reports the current gallery's link to WebTrackerHack.
     */
    private void track() {
        if (mGallery != null) {
            WebTrackerHack.init(this, WebTrackerHack.getWebTrackerUrlForArticles(getBaseContext(), mGallery.getLink()));
        }
    }

    /**
     * FragmentPagerAdapter keeps the fragments it creates in the fragment manager, so getItem runs
     * only when a page's fragment does not exist there yet. fragMap records the fragments made
     * here so the page listener can find them.
     */
    private class GalleryFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<GalleryRow> mItems;
        private HashMap<Integer, Fragment> fragMap = new HashMap<>();

        public GalleryFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Copies the rows so later changes to the caller's list do not affect the pager; null
         * gives an empty list.
         */
        private void addItems(List<GalleryRow> articles) {
            if (articles == null) {
                mItems = Collections.emptyList();
            } else {
                mItems = new ArrayList<>(articles);
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // 0 until addItems has run.
            return (mItems == null) ? 0 : mItems.size();
        }

        @Override
        public Fragment getItem(int position) {
            GalleryFragment galFragment = GalleryFragment.newInstance(mItems.get(position));
            // The first fragment made becomes currFragment if none is set yet, so the text size
            // action works before any swipe.
            if (currFragment == null) {
                currFragment = galFragment;
            }

            // A fragment made again for the same position replaces the old entry.
            fragMap.put(position, galFragment);
            return galFragment;
        }

        public Fragment getFragment(int position) {
            // Null for positions whose fragment was not made by this adapter.
            return fragMap.get(position);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_one_event, menu);
        // The shared event menu is reused without its bookmark item, so the bookmark case is not
        // reached from this menu.
        menu.removeItem(R.id.action_bookmark);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Without a current gallery, every item, including Up, goes to the superclass.
        if (mGallery == null)
            return super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.action_bookmark:
                break;
            case R.id.action_text_size:
                // Returns true even when there is no fragment to show the dialog from.
                if (currFragment != null) {
                    TextSizeDialogFragment dialogFragment = new TextSizeDialogFragment();
                    dialogFragment.show(currFragment.getFragmentManager(), "");
                }
                return true;
            case R.id.action_browser:
                Utils.openUrlInBrowser(this, mGallery.getLink());
                break;
            case R.id.action_share:
                // Shares the gallery link as plain text through the system chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, mGallery.getLink());
                startActivity(Intent.createChooser(intent, getString(R.string.action_share)));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Pager page that hosts a OneGalleryFragment as a child, built from the row in its arguments.
     * The empty constructor is the one the framework calls when it re-creates the page.
     */
    public static class GalleryFragment extends Fragment {

        private OneGalleryFragment fragment;
        private GalleryRow row;

        public GalleryFragment() {

        }

        public static GalleryFragment newInstance(GalleryRow row) {
            Bundle args = new Bundle();
            args.putSerializable(OneGalleryActivityEx.ARG_FULL_GALLERY, row);
            GalleryFragment galFragment = new GalleryFragment();
            galFragment.setArguments(args);
            return galFragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                row = (GalleryRow) getArguments().getSerializable(ARG_FULL_GALLERY);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.content_one_article, container, false);
            return view;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Once the child exists, a later view creation builds no second one; the child
            // fragment manager keeps the one already added.
            if (fragment != null)
                return;

            fragment = OneGalleryFragment.newInstance(row);
            // After re-creation the child fragment manager restores the child on its own, so it is
            // added only on a fresh start.
            if (savedInstanceState == null) {
                getChildFragmentManager().beginTransaction()
                        .add(R.id.container, fragment)
                        .commit();
            }
        }
    }
}
