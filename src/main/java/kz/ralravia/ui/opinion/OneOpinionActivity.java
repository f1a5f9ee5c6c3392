/*
 * Shows one opinion, either as a swipeable pager over the opinion rows passed in the intent or,
 * when no dated rows arrive, as a single content fragment for an opinion given whole or by id.
 * Each pager page is an OpinionFragment wrapper that builds a OneOpinionFragment as its child and
 * loads the content there. Two pieces of state follow the page on screen: mOpinionId, which feeds
 * the comments button and the bookmark icon, and currFragment, the content fragment that menu
 * actions work on. onPageSelected, the adapter's setPrimaryItem and the page wrappers all update
 * currFragment.
 */
package kz.ralravia.ui.opinion;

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
import kz.ralravia.data.model.Opinion;
import kz.ralravia.data.model.OpinionRow;
import kz.ralravia.ui.base.BaseActivity;
import kz.ralravia.ui.comments.CommentsActivity;
import kz.ralravia.ui.events.TextSizeDialogFragment;
import kz.ralravia.utils.Utils;
import kz.ralravia.utils.WebTrackerHack;

public class OneOpinionActivity extends BaseActivity {

    public static final String ARG_OPINION_ID = "opinion_id";
    public static final String ARG_OPINION_LIST = "opinion_list";

    /**
     * Key for a whole Opinion in the intent, and also the argument key for the OpinionRow held by
     * each page wrapper.
     */
    public static final String ARG_FULL_OPINION = "full_opinion";

    @Inject
    DataManager mDataManager;
    private OpinionFragmentPagerAdapter mAdapter;
    /**
     * Id of the opinion on screen. It starts as the intent's id, or 0 if the extra is missing, and
     * onPageSelected replaces it when the page changes.
     */
    private long mOpinionId;
    /**
     * Content fragment that the share, browser, text size and bookmark actions read. It stays null
     * until single mode sets it or a page builds its child.
     */
    private OneOpinionFragment currFragment;
    /**
     * Dated rows from the intent, in intent order. Pager positions index this list, not the
     * intent's list.
     */
    private final ArrayList<OpinionRow> objectList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The night mode is chosen from the saved preference and applied before setContentView, so
        // the layout inflates with the chosen theme.
        boolean flag = PreferencesHelper.getInstance(this).isDarkTheme();
        AppCompatDelegate.setDefaultNightMode(flag ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        getDelegate().applyDayNight();
        setContentView(R.layout.activity_one_opinion);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activityComponent().inject(this);
        setTitle(R.string.title_opinions);

        // Defaults to 0 when the intent carries no id.
        mOpinionId = getIntent().getLongExtra(ARG_OPINION_ID, 0);

        // A missing extra gives null, and the loop below is skipped.
        ArrayList<OpinionRow> opinionList = (ArrayList<OpinionRow>) getIntent().getSerializableExtra(ARG_OPINION_LIST);
        if (opinionList != null) {
            for (OpinionRow item : opinionList) {
                // Rows without a date are dropped, which shifts the positions. With A (dated), B
                // (no date) and C (dated), page 0 is A and page 1 is C.
                if (item.getDate() != null) {
                    objectList.add(item);
                }
            }
        }

        // A non-empty filtered list means pager mode; otherwise the else branch shows a single
        // fragment.
        if (objectList.size() != 0) {
            ViewPager viewPager = findViewById(R.id.viewpager);
            mAdapter = new OpinionFragmentPagerAdapter(getSupportFragmentManager());
            mAdapter.addItems(objectList);
            viewPager.setAdapter(mAdapter);
            viewPager.setVisibility(View.VISIBLE);
            // Keeps up to two pages on each side alive, so their content fragments start loading
            // before the user swipes to them.
            viewPager.setOffscreenPageLimit(2);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    OpinionRow row = objectList.get(position);
                    mOpinionId = row.getId();
                    // fragMap only holds wrappers that getItem built in this activity instance.
                    // Pages restored after recreation are missing from it, and setPrimaryItem
                    // covers them.
                    if (mAdapter.getFragment(position) != null) {
                        currFragment = mAdapter.getFragment(position).getFragment();
                    }
                    track(row.getLink());
                    // The bookmark icon follows the page's opinion.
                    invalidateOptionsMenu();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Opens the page whose id matches the intent's id. If no row matches, the pager stays
            // on page 0 and nothing is tracked here.
            for (int i = 0; i < objectList.size(); i++) {
                OpinionRow row = objectList.get(i);
                if (row.getId() == mOpinionId) {
                    viewPager.setCurrentItem(i);
                    // Moving to any page other than 0 fires onPageSelected, which tracks that
                    // page. Page 0 is already current, so no selection event fires and it is
                    // tracked here instead.
                    if (i == 0) {
                        track(row.getLink());
                    }
                    break;
                }
            }
        } else {
            // A whole Opinion is preferred. Otherwise the fragment loads by mOpinionId, which may
            // be the default 0.
            Opinion opinion = (Opinion) getIntent().getSerializableExtra(ARG_FULL_OPINION);
            OneOpinionFragment fragment;
            if (opinion != null) {
                mOpinionId = opinion.getId();
                fragment = OneOpinionFragment.newInstance(opinion);
            } else {
                fragment = OneOpinionFragment.newInstance(mOpinionId);
            }
            currFragment = fragment;
            // On recreation the fragment manager restores the earlier fragment by itself, so
            // adding again would stack a second one. The new instance is then dropped, and the
            // restored one is looked up below.
            if (savedInstanceState == null) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, fragment)
                        .commit();
            }
            if (savedInstanceState != null) {
                currFragment = (OneOpinionFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            }
        }
        // Reads mOpinionId at click time, so the comments screen matches the page shown at that
        // moment.
        findViewById(R.id.fabComments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OneOpinionActivity.this, CommentsActivity.class);
                intent.putExtra(ARG_OPINION_ID, mOpinionId);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a tracker URL from the opinion link and hands it to WebTrackerHack. Callers are page
     * selection, the initial page 0, and OneOpinionFragment for a single opinion.
     */
    void track(String link) {
        String url = WebTrackerHack.getWebTrackerUrlForOpinions(getBaseContext(), link);
        WebTrackerHack.init(this, url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_one_event, menu);
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // invalidateOptionsMenu rebuilds the menu, so only the filled case has to be set;
        // otherwise the inflated icon is kept.
        if (mDataManager.isOpinionBookmarked(mOpinionId)) {
            MenuItem bookmarkItem = menu.findItem(R.id.action_bookmark);
            bookmarkItem.setIcon(R.drawable.ic_menu_bookmark_filled);
        }
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // No action runs until the content fragment has its opinion, because share, browser and
        // bookmark all read it. Until then every item goes to super.
        if (currFragment == null || currFragment.getOpinion() == null) {
            return super.onOptionsItemSelected(item);
        }

        OpinionRow opinion;
        switch (item.getItemId()) {
            case R.id.action_text_size:
                if (currFragment != null) {
                    TextSizeDialogFragment fragment = new TextSizeDialogFragment();
                    // The dialog is shown through the content fragment's own fragment manager.
                    fragment.show(currFragment.getFragmentManager(), "");
                }
                return true;
            case R.id.action_share:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Shares only the opinion link as plain text, through a chooser.
                intent.putExtra(Intent.EXTRA_TEXT, currFragment.getOpinion().getLink());
                startActivity(Intent.createChooser(intent, getString(R.string.action_share)));
                return true;
            case R.id.action_browser:
                Utils.openUrlInBrowser(this, currFragment.getOpinion().getLink());
                return true;
            case R.id.action_bookmark:
                // The row to bookmark comes from objectList. In single-fragment mode that list is
                // empty, so the row is made from the loaded opinion.
                Long opinionId = currFragment.getOpinion().getId();
                opinion = null;
                // Looks for the matching pager row. If several rows match, the last one wins.
                for (OpinionRow u : objectList) {
                    if (u.getId() == opinionId)
                        opinion = u;
                }
                // The row is filled from the loaded Opinion. The counts become strings and the
                // photo comes from the author.
                if (opinion == null) {
                    Opinion loaded = currFragment.getOpinion();
                    opinion = new OpinionRow();
                    opinion.setId(loaded.getId());
                    opinion.setTitle(loaded.getTitle());
                    opinion.setDate(loaded.getDate());
                    opinion.setShort_text(loaded.getShort_text());
                    opinion.setComments_count(String.valueOf(loaded.getComments_count()));
                    opinion.setView_count(String.valueOf(loaded.getView_count()));
                    opinion.setLink(loaded.getLink());
                    opinion.setAuthor(loaded.getAuthor());
                    opinion.setPhoto(loaded.getAuthor().getPhoto());
                }
                // Toggles the bookmark. The icon changes only when the delete or add call reports
                // success.
                if (mDataManager.isOpinionBookmarked(opinionId)) {
                    boolean flagResultDeleteFromBookmarks = mDataManager.deleteOpinionFromBookmark(this, opinionId);
                    if (flagResultDeleteFromBookmarks) {
                        item.setIcon(R.drawable.ic_menu_bookmark_border);
                    }
                } else {
                    if (opinion != null && mDataManager.addOpinionToBookmark(this, opinion)) {
                        item.setIcon(R.drawable.ic_menu_bookmark_filled);
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * One wrapper page per row. fragMap records each wrapper by position as getItem builds it, so
     * onPageSelected can reach a page's content fragment.
     */
    private class OpinionFragmentPagerAdapter extends FragmentPagerAdapter {
        private HashMap<Integer, OpinionFragment> fragMap = new HashMap<>();
        private List<OpinionRow> mItems;

        public OpinionFragmentPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Copies the list, so later changes to the caller's list do not reach the adapter. A null
         * list gives no pages.
         */
        private void addItems(List<OpinionRow> items) {
            if (items == null) {
                mItems = Collections.emptyList();
            } else {
                mItems = new ArrayList<>(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the pager has no fragment for that position yet, so a later call
            // for the same position overwrites the map entry.
            OpinionFragment fragment = OpinionFragment.newInstance(mItems.get(position));
            fragMap.put(position, fragment);
            return fragment;
        }

        /**
         * Returns null for positions that getItem has not built in this instance.
         */
        public OpinionFragment getFragment(int position) {
            return fragMap.get(position);
        }

        /**
         * The page on screen becomes the menu's target, pages restored after recreation too.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The wrapper's child is null until its view has been created, so currFragment keeps
            // its old value until then.
            if (((OpinionFragment) object).getFragment() != null)
                currFragment = ((OpinionFragment) object).getFragment();
        }
    }

    /**
     * Page wrapper: it holds one OpinionRow in its arguments and hosts the content fragment in its
     * child fragment manager. It is a public static class built from arguments, so the system can
     * recreate it.
     */
    public static class OpinionFragment extends Fragment {

        private OpinionRow row;
        private OneOpinionFragment fragment;

        public static OpinionFragment newInstance(OpinionRow row) {
            OpinionFragment fragment = new OpinionFragment();
            Bundle args = new Bundle();
            args.putSerializable(ARG_FULL_OPINION, row);
            fragment.setArguments(args);
            return fragment;
        }

        public OneOpinionFragment getFragment() {
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            if (getArguments() != null) {
                row = (OpinionRow) getArguments().getSerializable(ARG_FULL_OPINION);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.content_one_opinion, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The pager detaches pages that leave the offscreen range and attaches them again.
            // That runs onViewCreated again on the same instance, whose child already exists.
            if (fragment != null) return;

            // After state restore, the child manager brings back the child on its own, and it is
            // taken from there.
            if (savedInstanceState == null) {

                // The child is given only the row's id, so it fetches the full opinion itself.
                fragment = OneOpinionFragment.newInstance(row.getId());
                // The first page to build its child claims currFragment if none is set yet. After
                // that, onPageSelected and setPrimaryItem update it.
                if (((OneOpinionActivity) getActivity()).currFragment == null)
                    ((OneOpinionActivity) getActivity()).currFragment = fragment;
                getChildFragmentManager().beginTransaction()
                        .add(R.id.container, fragment)
                        .commit();
            } else {
                // After restore, the child is looked up in the container it was added to.
                fragment = (OneOpinionFragment) getChildFragmentManager().findFragmentById(R.id.container);
            }
        }
    }
}
