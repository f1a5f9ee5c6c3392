/*
 * Shows either a single article or a swipeable pager of articles, with menu actions for bookmark,
 * share, browser and text size, plus a button that opens comments. With a non-empty
 * ARG_ARTICLE_LIST, each page is an ArticleFragment hosting a OneArticleFragment child. Otherwise
 * one OneArticleFragment is built from ARG_FULL_ARTICLE or from ARG_ARTICLE_ID. Two pieces of
 * state are shared: mArticleId drives the bookmark icon and the comments button, and currFragment
 * is the child that menu actions act on. Page selection, setPrimaryItem and page creation all
 * update currFragment.
 */
package kz.ralravia.ui.articles;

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
import kz.ralravia.data.model.Article;
import kz.ralravia.data.model.ArticleRow;
import kz.ralravia.ui.base.BaseActivity;
import kz.ralravia.ui.comments.CommentsActivity;
import kz.ralravia.ui.events.TextSizeDialogFragment;
import kz.ralravia.utils.Utils;
import kz.ralravia.utils.WebTrackerHack;

public class OneArticleActivity extends BaseActivity {

    /**
     * Intent keys. ARG_FULL_ARTICLE is also the argument key under which ArticleFragment stores
     * its ArticleRow, so the key carries an Article in the intent and an ArticleRow in page
     * arguments.
     */
    public static final String ARG_ARTICLE_ID = "article_id";
    public static final String ARG_ARTICLE_LIST = "article_list";
    public static final String ARG_FULL_ARTICLE = "full_article";

    /**
     * Starts as the intent's id, or 0 when the intent has none, and follows the selected page
     * afterwards.
     */
    private long mArticleId;

    @Inject
    DataManager mDataManager;

    /**
     * Only rows with a date are kept. The pager gets a copy of this list, so a pager position
     * indexes this list too.
     */
    private final ArrayList<ArticleRow> objectList = new ArrayList<>();

    private ArticleFragmentPagerAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferencesHelper preferencesHelper =
                PreferencesHelper.getInstance(OneArticleActivity.this);

        // The night mode is set app-wide from the saved preference and applied before
        // setContentView, so the layout inflates with the chosen theme.
        AppCompatDelegate.setDefaultNightMode(
                preferencesHelper.isDarkTheme()
                        ? AppCompatDelegate.MODE_NIGHT_YES
                        : AppCompatDelegate.MODE_NIGHT_NO
        );
        getDelegate().applyDayNight();
        setContentView(R.layout.activity_one_article);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Injection must happen before the menu is prepared, because onPrepareOptionsMenu reads
        // mDataManager.
        activityComponent().inject(this);

        setTitle(R.string.title_articles);
        mArticleId = getIntent().getLongExtra(ARG_ARTICLE_ID, 0);

        ArrayList<ArticleRow> rows =
                (ArrayList<ArticleRow>) getIntent().getSerializableExtra(ARG_ARTICLE_LIST);
        // A missing list, or one where no row has a date, leaves objectList empty and switches to
        // single-article mode.
        if (rows != null) {
            for (ArticleRow row : rows) {
                if (row.getDate() != null) {
                    objectList.add(row);
                }
            }
        }

        if (objectList.size() != 0) {
            ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);
            mAdapter = new ArticleFragmentPagerAdapter(getSupportFragmentManager());
            mAdapter.addItems(objectList);
            mViewPager.setAdapter(mAdapter);
            mViewPager.setVisibility(View.VISIBLE);
            // Two pages on each side stay alive, so neighbouring pages and their children are
            // created before the user swipes to them.
            mViewPager.setOffscreenPageLimit(2);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    ArticleRow row = objectList.get(position);
                    mArticleId = row.getId();
                    // The page's child may not exist yet. In that case currFragment becomes null
                    // until setPrimaryItem finds the child.
                    if (mAdapter.getFragment(position) != null) {
                        currFragment = mAdapter.getFragment(position).getFragment();
                    }
                    track(row.getLink());
                    // The bookmark icon follows the page's article.
                    invalidateOptionsMenu();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // If no row has the requested id, the pager stays on page 0 with no tracking, and
            // mArticleId keeps the intent's value.
            for (int i = 0; i < objectList.size(); i++) {
                ArticleRow row = objectList.get(i);
                if (row.getId() == mArticleId) {
                    mViewPager.setCurrentItem(i);
                    // onPageSelected is not fired for the initial page
                    if (i == 0) {
                        track(row.getLink());
                    }
                    break;
                }
            }
        } else {
            // A full article from the intent takes priority over a bare id, and it supplies
            // mArticleId.
            Article article = ((Article) getIntent().getSerializableExtra(ARG_FULL_ARTICLE));
            OneArticleFragment fragment;
            if (article != null) {
                mArticleId = article.getId();
                fragment = OneArticleFragment.newInstance(article);
            } else {
                fragment = OneArticleFragment.newInstance(mArticleId);
            }
            currFragment = fragment;
            // The fragment is added only on a fresh start. After recreation the FragmentManager
            // has already restored it, so the instance built above is dropped and currFragment
            // points at the restored one.
            if (savedInstanceState == null) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, fragment)
                        .commit();
            }
            if (savedInstanceState != null) {
                currFragment = (OneArticleFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            }
        }

        View fab_comments = findViewById(R.id.fabComments);
        fab_comments.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent i = new Intent(OneArticleActivity.this, CommentsActivity.class);
                // mArticleId is read at click time, so the comments screen opens for the page on
                // screen.
                i.putExtra(ARG_ARTICLE_ID, mArticleId);
                startActivity(i);
            }
        });
    }

    /**
     * Reports the article's link to the web tracker each time an article becomes the visible one.
     */
    void track(String link) {
        WebTrackerHack.init(this, WebTrackerHack.getWebTrackerUrlForArticles(getBaseContext(), link));
    }

    /**
     * Target of the menu actions. It stays null until some OneArticleFragment exists.
     */
    private OneArticleFragment currFragment;

    /**
     * A pager page that hosts one OneArticleFragment in its child manager. The row travels in the
     * arguments, so it survives recreation.
     */
    public static class ArticleFragment extends Fragment {

        private ArticleRow row;

        private OneArticleFragment fragment;

        public static ArticleFragment newInstance(final ArticleRow row) {
            ArticleFragment fragment = new ArticleFragment();

            Bundle args = new Bundle();
            args.putSerializable(ARG_FULL_ARTICLE, row);
            fragment.setArguments(args);

            return fragment;
        }

        public OneArticleFragment getFragment() {
            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                row = (ArticleRow) getArguments().getSerializable(ARG_FULL_ARTICLE);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.content_one_article, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The pager can destroy this page's view and build it again while the instance and its
            // child survive. Returning here avoids adding a second child.
            if (fragment != null) {
                return;
            }

            if (savedInstanceState == null) {
                // The child is built from the row's id alone, not from the row itself.
                fragment = OneArticleFragment.newInstance(row.getId());
                // The first page to build a child claims currFragment when none is set, so the
                // menu has a target before any page is selected.
                if (((OneArticleActivity) getActivity()).currFragment == null) {
                    ((OneArticleActivity) getActivity()).currFragment = fragment;
                }
                getChildFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, fragment)
                        .commit();
            } else {
                // After recreation the child manager has restored the child.
                fragment = (OneArticleFragment) getChildFragmentManager().findFragmentById(R.id.container);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_one_event, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Only the filled icon is set here; otherwise the icon from the menu resource stays.
        // invalidateOptionsMenu re-inflates the menu, so an unbookmarked page gets the resource
        // icon again.
        if (mDataManager.isArticleBookmarked(mArticleId)) {
            MenuItem item = menu.findItem(R.id.action_bookmark);
            item.setIcon(R.drawable.ic_menu_bookmark_filled);
        }
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every action below needs a loaded article. Without one the item goes to the superclass.
        if (currFragment == null || currFragment.getArticle() == null) {
            return super.onOptionsItemSelected(item);
        }

        switch (item.getItemId()) {
            case R.id.action_bookmark:
                Long articleId = currFragment.getArticle().getId();
                ArticleRow clickedRow = null;
                // The last matching row wins. With no matching row (objectList is empty in
                // single-article mode), the row is made from the loaded article.
                for (ArticleRow row : objectList) {
                    if (row.getId() == articleId) {
                        clickedRow = row;
                    }
                }
                if (clickedRow == null) {
                    clickedRow = ArticleRow.from(currFragment.getArticle());
                }
                // Toggles the bookmark, and the icon changes only when the data manager reports
                // success.
                if (mDataManager.isArticleBookmarked(articleId)) {
                    if (mDataManager.deleteArticleFromBookmark(this, articleId)) {
                        item.setIcon(R.drawable.ic_menu_bookmark_border);
                    }
                } else {
                    if (mDataManager.addArticleToBookmark(this, clickedRow)) {
                        item.setIcon(R.drawable.ic_menu_bookmark_filled);
                    }
                }
                return true;
            case R.id.action_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The article's link is shared as plain text through the system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, currFragment.getArticle().getLink());
                startActivity(Intent.createChooser(sendIntent, getString(R.string.action_share)));
                return true;
            case R.id.action_browser:
                Utils.openUrlInBrowser(this, currFragment.getArticle().getLink());
                return true;
            case R.id.action_text_size:
                if (currFragment != null) {
                    TextSizeDialogFragment dialogFragment = new TextSizeDialogFragment();
                    // The dialog is shown through the current child's fragment manager, with an
                    // empty tag.
                    dialogFragment.show(
                            currFragment.getFragmentManager(),
                            "");
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Caches pages per position in fragMap, so onPageSelected can reach a page's child without
     * asking the FragmentManager.
     */
    private class ArticleFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<ArticleRow> mItems;
        /**
         * Holds only pages created through getItem by this adapter instance. Pages the
         * FragmentManager restores after recreation are missing here, so getFragment returns null
         * for them.
         */
        private HashMap<Integer, ArticleFragment> fragMap = new HashMap<>();

        public ArticleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The items are copied, and null becomes an empty list, so getCount never sees null after
         * this call.
         */
        private void addItems(List<ArticleRow> items) {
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
            ArticleFragment fragment;
            // FragmentPagerAdapter calls getItem only when no fragment for that position exists
            // yet. The cache makes repeated calls return the same page.
            if (!fragMap.containsKey(position)) {
                fragment = ArticleFragment.newInstance(mItems.get(position));
                fragMap.put(position, fragment);
            } else {
                fragment = fragMap.get(position);
            }
            return fragment;
        }

        public ArticleFragment getFragment(int position) {
            return fragMap.get(position);
        }

        /**
         * The page on screen becomes the menu's target, pages restored after recreation too.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The child is null until the page's onViewCreated runs. In that case the previous
            // currFragment is kept.
            if (((ArticleFragment) object).getFragment() != null) {
                currFragment = ((ArticleFragment) object).getFragment();
            }
        }

    }
}
