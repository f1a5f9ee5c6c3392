/*
 * Displays one gallery's photos in a swipeable pager titled "position/total". The gallery id comes
 * from a serialized GalleryRow extra, or else from the "gallery_id" long extra. loadGallery
 * fetches the photo list and hands it to PhotosFragmentPagerAdapter, which builds a
 * PictureFragment for each photo. The tracker and the share, browser and comments menu need the
 * row's link and id, so they appear only when a full row was passed. Night mode is read from
 * preferences and applied before the layout is inflated.
 */
package kz.ralravia.ui.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import kz.ralravia.R;
import kz.ralravia.data.DataManager;
import kz.ralravia.data.local.PreferencesHelper;
import kz.ralravia.data.model.gallery.Gallery;
import kz.ralravia.data.model.gallery.GalleryRow;
import kz.ralravia.ui.base.BaseActivity;
import kz.ralravia.ui.comments.CommentsActivity;
import kz.ralravia.utils.UIUtils;
import kz.ralravia.utils.Utils;
import kz.ralravia.utils.WebTrackerHack;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import uk.co.senab.photoview.PhotoViewAttacher;

public class OneGalleryActivity extends BaseActivity {

	/**
	 * This key is used for the GalleryRow intent extra and also for the single Gallery photo in
	 * each PictureFragment's arguments.
	 */
	public final static String ARG_GALLERY = "gallery";
	public final static String ARG_GALLERY_ID = "gallery_id";

	@Inject
	DataManager mDataManager;

	private long mGalleryId;
	private GalleryRow mGallery;
	private PhotosFragmentPagerAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// Night mode is applied before setContentView, so the layout inflates with the chosen
		// theme.
		AppCompatDelegate.setDefaultNightMode(PreferencesHelper.getInstance(this).isDarkTheme() ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
		getDelegate().applyDayNight();

		setContentView(R.layout.activity_one_gallery);
		// Injection must come before loadGallery, which uses mDataManager.
		activityComponent().inject(this);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setTitleTextColor(UIUtils.getColor(this, R.color.textColorWhite));
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

		mGallery = (GalleryRow) getIntent().getSerializableExtra(ARG_GALLERY);
		if (mGallery != null) {
			mGalleryId = mGallery.getId();
		} else {
			// Without a row, the id is read under the same key as ARG_GALLERY_ID. If that extra is
			// missing, -1 is still sent to the API.
			mGalleryId = getIntent().getLongExtra("gallery_id", -1);
		}

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		mAdapter = new PhotosFragmentPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);
		// Three pages are kept alive on each side of the current page.
		viewPager.setOffscreenPageLimit(3);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Positions start at 0, so the first page shows "1/N".
				setTitle((position + 1) + "/" + mAdapter.getCount());
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// get gallery
		loadGallery();
		if (mGallery != null) {
			WebTrackerHack.init(this, WebTrackerHack.getWebTrackerUrlForArticles(getBaseContext(), mGallery.getLink()));
		}
	}


	private void loadGallery() {
		// The request runs on the io scheduler and delivers on the main thread. onCompleted sets
		// "1/N" after the photos have been added. An error is only logged, which leaves the pager
		// with zero pages.
		mDataManager.getApiService().getGallery(mGalleryId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<List<Gallery>>() {
					@Override
					public void onCompleted() {
						setTitle("1/" + mAdapter.getCount());
					}

					@Override
					public void onError(Throwable e) {
						Timber.e(e);
					}

					@Override
					public void onNext(List<Gallery> pictures) {
						mAdapter.addPhotos(pictures);
					}
				});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true shows the menu even when it is empty. The items exist only when a row is
		// present, so the handlers below can use mGallery.
		if (mGallery != null) {
			getMenuInflater().inflate(R.menu.menu_one_gallery, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		//respond to menu item selection
		switch (item.getItemId()) {
			case R.id.action_share:
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_TEXT, mGallery.getLink());
				startActivity(Intent.createChooser(sendIntent, getString(R.string.action_share)));
				return true;
			case R.id.action_browser:
				Utils.openUrlInBrowser(this, mGallery.getLink());
				return true;
			case R.id.action_comment:
				Intent intent = new Intent(this, CommentsActivity.class);
				// The comments screen gets the row id under "gallery_id".
				intent.putExtra("gallery_id", mGallery.getId());
				startActivity(intent);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private static class PhotosFragmentPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Stays null until the first load, and until then getCount reports 0.
		 */
		private List<Gallery> mPhotos;

		public PhotosFragmentPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		/**
		 * A null list becomes an empty list, and any other list is copied, so changes to the
		 * caller's list don't reach the pager. notifyDataSetChanged makes the pager read the new
		 * count.
		 */
		private void addPhotos(List<Gallery> pictures) {
			if (pictures == null) {
				mPhotos = Collections.emptyList();
			} else {
				mPhotos = new ArrayList<>(pictures);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mPhotos == null ? 0 : mPhotos.size();
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter reuses fragments it has already created for a position, so this
			// runs only for pages that don't have one yet.
			return PictureFragment.newInstance(mPhotos.get(position));
		}
	}

	public static class PictureFragment extends Fragment {
		private PhotoViewAttacher mPhotoViewAttacher;
		private SimpleTarget<GlideDrawable> mPhotoTarget;

		/**
		 * The photo is stored in the arguments, so it survives when the framework recreates the
		 * fragment.
		 */
		public static PictureFragment newInstance(Gallery picture) {
			PictureFragment f = new PictureFragment();
			Bundle args = new Bundle();
			args.putSerializable(ARG_GALLERY, picture);
			f.setArguments(args);
			return f;
		}

		private Gallery mPhoto;

		/**
		 * The framework needs this public no-argument constructor to recreate the fragment.
		 */
		public PictureFragment() {
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			if (getArguments() != null) {
				mPhoto = (Gallery) getArguments().getSerializable(ARG_GALLERY);
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
								 @Nullable Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.photo_gallery_view, container, false);
			return view;
		}

		@Override
		public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);

			TextView photoText = (TextView) view.findViewById(R.id.photoText);
			// An empty caption makes the text INVISIBLE, which keeps its space in the layout.
			if (TextUtils.isEmpty(mPhoto.getAlt())) {
				photoText.setVisibility(View.INVISIBLE);
			} else {
				photoText.setText(mPhoto.getAlt());
			}
			final ImageView photoView = (ImageView) view.findViewById(R.id.photoView);
			// The attacher adds zoom and pan to the image view. update() is called after the
			// drawable is set so the attacher recalculates for the new image.
			mPhotoViewAttacher = new PhotoViewAttacher(photoView);

			mPhotoTarget = Glide.with(view.getContext())
					.load(mPhoto.getPhoto())
					.override(UIUtils.getScreenWidth(view.getContext()), Target.SIZE_ORIGINAL)
					.into(new SimpleTarget<GlideDrawable>() {
						@Override
						public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
							photoView.setImageDrawable(resource.getCurrent());
							mPhotoViewAttacher.update();
						}
					});
		}

		@Override
		public void onDestroyView() {
			// Clearing the Glide target cancels a pending load, so it can't set a drawable on a
			// destroyed view. The attacher is then cleaned up.
			Glide.clear(mPhotoTarget);
			mPhotoViewAttacher.cleanup();
			super.onDestroyView();
		}
	}
}
