/*
 * Shows a swipeable, zoomable gallery of the image strings passed in the launching intent, one
 * page per image. onCreate reads the list, an optional start page and an optional link from the
 * intent. It hands the list to a pager adapter that copies it and builds a PictureFragment for
 * each position, and it keeps the toolbar title as "current/total". Each PictureFragment loads its
 * image with Glide at screen width, attaches a pinch-zoom helper, and releases both when its view
 * is destroyed. The options menu shares the link as text or opens it in a browser.
 */
package kz.ralravia.ui.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kz.ralravia.R;
import kz.ralravia.ui.base.BaseActivity;
import kz.ralravia.utils.UIUtils;
import kz.ralravia.utils.Utils;

import uk.co.senab.photoview.PhotoViewAttacher;

public class OneImageActivity extends BaseActivity {

    /**
     * Intent extra holding a serializable ArrayList of image strings; onCreate reads it with an
     * unchecked cast.
     */
    public static final String ARG_IMAGES_LIST = "images_list";
    /**
     * Bundle key under which each PictureFragment receives its single image string.
     */
    public static final String ARG_IMAGES = "images";
    /**
     * Intent extra giving the page index to open first; it reads as 0 when absent.
     */
    public static final String ARG_PAGE = "page";
    public static final String ARG_LINK = "link";
    /**
     * Null when the launching intent carried no list; onCreateOptionsMenu checks this to decide
     * whether to show the menu.
     */
    private ArrayList<String> mArrayList;
    private PhotosFragmentPagerAdapter mAdapter;
    /**
     * Link used by both menu actions; when it is null, both actions do nothing.
     */
    private String link;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_one_gallery);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        //Устанавливаем шапку
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(UIUtils.getColor(this,R.color.textColorWhite));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // A missing extra yields null here, which the adapter turns into an empty list.
        mArrayList = (ArrayList<String>) getIntent().getSerializableExtra(ARG_IMAGES_LIST);
        link = getIntent().getStringExtra(ARG_LINK);
        int page = getIntent().getIntExtra(ARG_PAGE,0);

        final ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        mAdapter = new PhotosFragmentPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(mAdapter);
        // Keeps up to three pages on each side of the current one alive, so a swipe back to a
        // neighbour does not reload its image and recreate its zoom helper.
        pager.setOffscreenPageLimit(3);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so position 0 in a list of 5 shows "1/5".
                setTitle(position + 1 + "/" + mAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The list must reach the adapter before setCurrentItem, because the pager places pages
        // against the adapter's count.
        mAdapter.addPhotos(mArrayList);
        // The value -1 means no explicit page, which leaves the pager on its first page.
        if (page != -1){
            pager.setCurrentItem(page);
        }
        // No page-selected event fires for the page shown first, so the title is set here.
        if (mAdapter.getCount() > 0) {
            // The guard avoids a "1/0" title when the list is empty or missing.
            setTitle(pager.getCurrentItem() + 1 + "/" + mAdapter.getCount());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share and browser items are left out when no list was passed, even if a link was
        // given; returning true still shows the (possibly empty) menu.
        if (mArrayList!=null)
            getMenuInflater().inflate(R.menu.menu_one_images, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                // With no link, the click is still consumed but nothing is sent.
                if (link != null) {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, link);
                    // A chooser is shown on every share instead of a remembered default app,
                    // titled with the action_share string.
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.action_share)));
                }
                return true;
            case R.id.action_browser:
                if (link != null)
                    Utils.openUrlInBrowser(OneImageActivity.this, link);
                return true;
            default:
                // Other items, including the toolbar's up arrow, are handled by BaseActivity.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * FragmentPagerAdapter keeps each created fragment in the fragment manager, so getItem runs
     * only for positions that have no fragment yet.
     */
    private static class PhotosFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<String> mPhotos;

        public PhotosFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * The copy means later changes to the caller's list cannot change the count without a
         * notify; null becomes an empty list. notifyDataSetChanged makes the pager read the new
         * count.
         */
        private void addPhotos(List<String> photos) {
            if (photos == null) {
                this.mPhotos = Collections.emptyList();
            } else {
                this.mPhotos = new ArrayList<>(photos);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Before addPhotos runs, the list is null, and this reports zero pages.
            return this.mPhotos == null ? 0 : this.mPhotos.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls this only for positions from 0 to getCount() minus 1.
            return PictureFragment.newInstance(this.mPhotos.get(position));
        }
    }

    /**
     * The class is public and static with an empty constructor so the framework can recreate it,
     * and its image travels in the arguments bundle so it survives that recreation.
     */
    public static class PictureFragment extends Fragment {

        private String mPhoto;
        private PhotoViewAttacher mPhotoViewAttacher;
        private SimpleTarget<GlideDrawable> mTarget;

        public PictureFragment() {
        }

        public static PictureFragment newInstance(String photo) {
            PictureFragment pictureFragment = new PictureFragment();
            Bundle bundle = new Bundle();
            // Stored as a Serializable and read back the same way in onCreate.
            bundle.putSerializable(ARG_IMAGES, photo);
            pictureFragment.setArguments(bundle);
            return pictureFragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                this.mPhoto = (String) getArguments().getSerializable(ARG_IMAGES);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.photo_gallery_view, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            ((TextView)view.findViewById(R.id.photoText)).setVisibility(View.GONE);
            final ImageView photoView = (ImageView) view.findViewById(R.id.photoView);
            this.mPhotoViewAttacher = new PhotoViewAttacher(photoView);
            // The decode is limited to the screen width while the height is left unconstrained.
            // The returned target is kept so onDestroyView can cancel it.
            this.mTarget = Glide.with(view.getContext())
                    .load(this.mPhoto)
                    .override(UIUtils.getScreenWidth(view.getContext()), com.bumptech.glide.request.target.Target.SIZE_ORIGINAL)
                    .into(new SimpleTarget<GlideDrawable>() {

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // The zoom helper must be updated after the drawable changes, so that
                            // its matrix fits the new image bounds.
                            photoView.setImageDrawable(resource.getCurrent());
                            PictureFragment.this.mPhotoViewAttacher.update();
                        }
                    });


        }

        /**
         * Clearing the target cancels a pending load, so its callback does not touch a destroyed
         * view. cleanup detaches the zoom helper before the view goes away.
         */
        public void onDestroyView() {
            Glide.clear(this.mTarget);
            this.mPhotoViewAttacher.cleanup();
            super.onDestroyView();
        }
    }
}
