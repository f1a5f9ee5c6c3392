/*
 * One intro slide with a title, a description and an image. When it gets more than one drawable,
 * the image cycles every 3000 ms while the fragment is started. newInstance packs the values into
 * arguments; onCreate reads them back and creates the refresh handler. onCreateView stores the
 * view references that the later callbacks use. Cycling runs only between onStart and onStop, and
 * onStop cancels all scheduled work.
 */
package kz.ralravia.ui.intro;

import agency.tango.materialintroscreen.SlideFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import kz.ralravia.R;
import kz.ralravia.utils.ViewRefreshHandler;

public class IntroSlideFragment extends SlideFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_DESCRIPTION = "description";
    private static final String ARG_IMAGE = "image";

    private String mTitle;
    private String mDescription;
    /**
     * onStart needs a non-null array with at least one entry.
     */
    private int[] mImageArray;

    private TextView mTitleView;
    private TextView mDescriptionView;
    private ImageView mImageView;

    /**
     * Created once in onCreate and reused by every onStart and onStop pair.
     */
    private ViewRefreshHandler mViewRefreshHandler;

    public IntroSlideFragment() {
        // Required empty public constructor
    }

    public static IntroSlideFragment newInstance(String title, String description, int[] imageArray) {
        IntroSlideFragment fragment = new IntroSlideFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DESCRIPTION, description);
        args.putIntArray(ARG_IMAGE,imageArray);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_TITLE);
            mDescription = getArguments().getString(ARG_DESCRIPTION);
            mImageArray = getArguments().getIntArray(ARG_IMAGE);
        }
        // Each fragment instance gets its own handler, so cancelAll stops only this slide's
        // cycling.
        mViewRefreshHandler = new ViewRefreshHandler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_slide, container, false);
        // The views are stored in fields because onViewCreated and onStart fill them later.
        mTitleView = (TextView) view.findViewById(R.id.txt_title_slide);
        mDescriptionView = (TextView) view.findViewById(R.id.txt_description_slide);
        mImageView = (ImageView) view.findViewById(R.id.image_slide);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleView.setText(mTitle);
        mDescriptionView.setText(mDescription);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The length decides the case: 3 drawables start periodic cycling, while 1 drawable is set
        // once with no timer.
        if (mImageArray.length > 1) {
            Bundle args = new Bundle(1);
            // The array reaches the runnable through a one-entry bundle under the runnable's own
            // key.
            args.putIntArray(ImageRefreshRunnable.IMAGE_ARRAY_KEY, mImageArray);
            // Each onStart builds a new runnable, so after a stop and start the cycle begins again
            // at the first drawable.
            mViewRefreshHandler.executePeriodically(new ImageRefreshRunnable(mImageView, args), 3000);
        } else {
            mImageView.setImageResource(mImageArray[0]);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Cancels the scheduled runnable so no image swaps happen while the slide is stopped.
        mViewRefreshHandler.cancelAll();
    }

    /**
     * The library reads these colour resources to paint this slide and its buttons.
     */
    @Override
    public int backgroundColor() {
        return R.color.galleryBackground;
    }

    @Override
    public int buttonsColor() {
        return R.color.colorAccent;
    }


    /**
     * Holds the drawable list and a cursor; each run shows the drawable at the cursor and then
     * advances it.
     */
    private static class ImageRefreshRunnable extends ViewRefreshHandler.ViewRunnable<ImageView> {

        static final String IMAGE_ARRAY_KEY = "image_array_key";

        private int[] imageArray;
        private int currentIdx;

        ImageRefreshRunnable(ImageView imageView, Bundle args) {
            super(imageView, args);
            imageArray = args.getIntArray(IMAGE_ARRAY_KEY);
            currentIdx = 0;
        }

        @Override
        protected void run(ImageView imageView, Bundle args) {
            imageView.setImageResource(imageArray[currentIdx]);
            currentIdx++;
            // This wraps the cursor around: with 3 drawables it shows 0, 1, 2, then the cursor
            // reaches 3, which is past the last index 2, and resets to 0.
            if (currentIdx > imageArray.length - 1) {
                currentIdx = 0;
            }
        }
    }
}
