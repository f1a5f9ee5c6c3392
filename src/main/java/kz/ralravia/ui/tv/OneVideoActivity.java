/*
 * Shows one video, or a swipeable pager of videos, with a menu to open, share or resize the text
 * of whichever video is on screen. onCreate reads the video and an optional list from the intent
 * extras. If no listed video has a non-null link, it adds a single OneVideoFragment; otherwise
 * VideoFragmentPagerAdapter makes one VideoFragment per video, each hosting a OneVideoFragment as
 * a child. The currFragment field is shared state: the pager listener, the adapter's
 * setPrimaryItem and the first page to build its view all write it, and the menu handlers read it.
 */
package kz.ralravia.ui.tv;

import android.annotation.TargetApi;
import android.app.assist.AssistContent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import kz.ralravia.data.model.Video;
import kz.ralravia.ui.base.BaseActivity;
import kz.ralravia.ui.events.TextSizeDialogFragment;
import kz.ralravia.utils.Utils;
import kz.ralravia.utils.WebTrackerHack;

/**
 * An activity showing a single video, or a pager of videos when a list is passed.
 */
public class OneVideoActivity extends BaseActivity {
	/**
	 * Intent extra keys: ARG_FULL_VIDEO carries the Video to open and ARG_VIDEO_LIST an optional
	 * ArrayList of Videos for the pager; VideoFragment and OneVideoFragment reuse ARG_FULL_VIDEO
	 * for their own arguments.
	 */
	public static final String ARG_FULL_VIDEO = "full_video";
	public static final String ARG_VIDEO_LIST = "video_list";

	private Video mVideo;

	/**
	 * Link handed to the assistant; it is set only for a single non-live video, so it stays null
	 * for live TV and in pager mode.
	 */
	private String mLink;
	@Inject DataManager mDataManager;

	private VideoFragmentPagerAdapter mAdapter;
	/**
	 * Fragment the menu actions act on; it is null until a video fragment has been chosen.
	 */
	private OneVideoFragment currFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The saved dark-theme preference picks the night mode, which is applied before
		// setContentView so the layout inflates with that theme.
		AppCompatDelegate.setDefaultNightMode(PreferencesHelper.getInstance(this).isDarkTheme() ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
		getDelegate().applyDayNight();

		setContentView(R.layout.activity_one_video);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);


		activityComponent().inject(this);
		List<Video> videoList = (ArrayList<Video>) getIntent().getSerializableExtra(ARG_VIDEO_LIST);
		// Only videos with a non-null link go into the pager; a missing list, or one where none
		// qualify, falls through to single-video mode.
		List<Video> items = new ArrayList<>();
		if (videoList != null) {
			for (Video video : videoList)
				if (video.getVideo() != null)
					items.add(video);
		}

		Video row = (Video) getIntent().getSerializableExtra(ARG_FULL_VIDEO);
		if (items.size() == 0) {
			OneVideoFragment fragment = OneVideoFragment.newInstance(row, getWindow());
			if (row.isLiveTv()) {
				setTitle(R.string.title_tv_live);
			} else {
				setTitle(R.string.title_activity_tv);
				mLink = row.getVideo();
			}

			// After recreation the fragment manager has already restored the fragment in the
			// container, so that instance replaces the new one and the add below is skipped,
			// keeping the container from getting a second copy.
			if (savedInstanceState != null)
				fragment = (OneVideoFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			currFragment = fragment;

			if (savedInstanceState == null) {
				getSupportFragmentManager().beginTransaction()
						.add(R.id.container, fragment)
						.commit();
			}
			track();
			return;
		} else {
			final ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
			mAdapter = new VideoFragmentPagerAdapter(getSupportFragmentManager());
			mAdapter.addItems(items);
			pager.setAdapter(mAdapter);
			pager.setVisibility(View.VISIBLE);
			// Two pages on each side stay alive, so up to five pages, each with its own web view,
			// exist at once.
			pager.setOffscreenPageLimit(2);
			pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				public void onPageSelected(final int position) {
					// getFragment returns null for pages this adapter instance never built through
					// getItem; setPrimaryItem covers those.
					if (mAdapter.getFragment(position) != null)
						currFragment = mAdapter.getFragment(position).getFragment();

					track();
				}

				public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
				}

				public void onPageScrollStateChanged(final int state) {
				}
			});
			// Opens the pager on the video whose id matches ARG_FULL_VIDEO. For index 3,
			// setCurrentItem fires onPageSelected, which tracks; for index 0 the pager is already
			// there and no selection event fires, so track() is called directly. With no match the
			// pager stays on page 0 and nothing is tracked here.
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).getId() == row.getId()) {
					pager.setCurrentItem(i);
					if (i == 0)
						track();
					break;
				}
			}
		}
	}

	private void track() {
		WebTrackerHack.init(this, WebTrackerHack.getDefaultTrackingUrl(getBaseContext()));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_one_video, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Until a fragment holding a video is current, every item, including ones the superclass
		// would handle, is reported as not handled.
		if (currFragment == null || currFragment.getVideo() == null)
			return false;

		int id = item.getItemId();
		switch (id) {
			case R.id.action_browser:
				// Opens the current video's link string in a browser.
				Utils.openUrlInBrowser(this, currFragment.getVideo().getVideo());
				return true;
			case R.id.action_share:
				// Shares the link as plain text through the system chooser.
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_TEXT, currFragment.getVideo().getVideo());
				startActivity(Intent.createChooser(sendIntent, getString(R.string.action_share)));
				return true;
			case R.id.action_text_size:
				if (currFragment != null) {
					// The dialog is shown on the current video fragment's own manager, with an
					// empty tag.
					new TextSizeDialogFragment().show(currFragment.getFragmentManager(), "");
				}
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	@TargetApi(23)
	public void onProvideAssistContent(AssistContent assistContent) {
		// The assistant gets the video's web link when one is known, otherwise the default assist
		// content.
		if (!TextUtils.isEmpty(mLink)) {
			assistContent.setWebUri(Uri.parse(mLink));
		} else {
			super.onProvideAssistContent(assistContent);
		}
	}

	/**
	 * Pager page: holds the Video from its arguments and hosts a OneVideoFragment in its own child
	 * fragment manager.
	 */
	public static class VideoFragment extends Fragment {
		@Nullable
		private Video row;
		private OneVideoFragment fragment;

		public static VideoFragment newInstance(Video row) {
			VideoFragment fragment = new VideoFragment();
			Bundle args = new Bundle();
			args.putSerializable(ARG_FULL_VIDEO, row);
			fragment.setArguments(args);
			return fragment;
		}

		/**
		 * Null until onViewCreated has run for this page.
		 */
		public OneVideoFragment getFragment() {
			return fragment;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			if (getArguments() != null)
				row = (Video) getArguments().getSerializable(ARG_FULL_VIDEO);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.content_one_video, container, false);
			return view;
		}

		@Override
		public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// After recreation or reattach the child manager already holds the child, so none is
			// added and that child is taken.
			if (getChildFragmentManager().findFragmentById(R.id.container) == null) {
				fragment = OneVideoFragment.newInstance(row, getActivity().getWindow());
				// The first page to build its child claims the menu only if nothing has claimed it
				// yet; later pages take over through page selection or setPrimaryItem.
				if (((OneVideoActivity) getActivity()).currFragment == null)
					((OneVideoActivity) getActivity()).currFragment = fragment;
				getChildFragmentManager().beginTransaction()
						.add(R.id.container, fragment)
						.commit();
			} else {
				fragment = (OneVideoFragment) getChildFragmentManager().findFragmentById(R.id.container);
			}
		}
	}


	/**
	 * Builds one VideoFragment per video and remembers each by position so the page listener can
	 * reach its child.
	 */
	private class VideoFragmentPagerAdapter extends FragmentPagerAdapter {
		private List<Video> mItems;
		private HashMap<Integer, VideoFragment> fragMap = new HashMap<>();

		public VideoFragmentPagerAdapter(final FragmentManager fm) {
			super(fm);
		}

		/**
		 * Copies the list, treats null as empty, then tells the pager to refresh.
		 */
		private void addItems(List<Video> items) {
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

		/**
		 * FragmentPagerAdapter calls this only for positions it has no fragment for yet; each call
		 * replaces the map entry for that position.
		 */
		public Fragment getItem(final int pos) {
			VideoFragment videoFragment = VideoFragment.newInstance(mItems.get(pos));
			fragMap.put(pos, videoFragment);
			return videoFragment;
		}

		public VideoFragment getFragment(int pos) {
			return fragMap.get(pos);
		}

		/**
		 * The page on screen becomes the menu's target, pages restored after recreation too.
		 */
		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			if (((VideoFragment) object).getFragment() != null)
				currFragment = ((VideoFragment) object).getFragment();
		}
	}
}
