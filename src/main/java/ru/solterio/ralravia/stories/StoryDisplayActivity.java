/*
 * A full-screen story viewer that pages through a list of stories in a FixedViewPager. onCreate
 * reads the start position and story list from the intent and sorts each item's media URL into
 * video or image lists. It then launches one background preload job per video and wires up the
 * fragment adapter, page transformer and page-change listener. Taps go through goToNextStory and
 * goToPreviousStory, which run a 400 ms fake drag through animateToNextPage. StoryAnimatorListener
 * clears scrollState when that drag stops, and onDestroy cancels the preload jobs.
 */
package ru.solterio.ralravia.stories;


import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;

import kz.ralravia.R;

import ru.solterio.ralravia.stories.customview.FixedViewPager;

import storydata.Story;
import storydata.StoryItem;
import storypager.StoryFragmentAdapter;
import storyscreen.FakeDragUpdateListener;
import storyscreen.PreloadStoryMediaTask;
import storyscreen.StoryBaseActivity;
import storyscreen.StoryNavigationListener;
import storyscreen.StoryPageChangeListener;
import storyscreen.StoryPageTransformer;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

public final class StoryDisplayActivity extends StoryBaseActivity implements StoryNavigationListener {
   public static final StoryDisplayActivity NULL_INSTANCE = null;
   public static final SparseIntArray sparseCounts = new SparseIntArray();
   public StoryFragmentAdapter pagerAdapter;
   public int currentPosition;
   public int startPosition;
   /**
    * 0 means no page animation is running; animateToNextPage does nothing while it is anything
    * else.
    */
   public int scrollState;
   /**
    * Keyed by view id; only successful lookups are stored, so an id absent from the layout is
    * looked up again on every call.
    */
   public Map<Integer, View> viewCache;
   public ArrayList<Story> stories;
   private ArrayList preloadJobs;

   public StoryDisplayActivity() {
      this.stories = new ArrayList<>();
      this.viewCache = new LinkedHashMap<>();
   }

   // Looks a view up once and keeps it for later calls
   public View findCachedView(int id) {
      Map<Integer, View> cache = this.viewCache;
      View view = cache.get(id);
      View result;
      if ((result = view) == null) {
         // A null from the delegate is returned uncached, and every caller here casts and
         // dereferences the result, so the layout has to contain R.id.viewPager.
         view = this.getDelegate().findViewById(id);
         if ((result = view) != null) {
            cache.put(id, view);
            result = view;
         }
      }

      return result;
   }

   public final void animateToNextPage(boolean forward) {
      if (this.scrollState == 0) {
         FixedViewPager pager = (FixedViewPager) this.findCachedView(R.id.viewPager);
         boolean dragStarted;
         // Begin a fake drag unless the pager is already being dragged
         dragStarted = pager.beginFakeDrag();

         if (dragStarted) {
            // Runs from 0 to the pager's width in pixels, e.g. 0 to 1080 on a 1080-pixel pager, so
            // one run covers exactly one page; the direction comes from the forward flag given to
            // FakeDragUpdateListener.
            ValueAnimator animator = ValueAnimator.ofInt(new int[]{0, ((FixedViewPager) this.findCachedView(R.id.viewPager)).getWidth()});
            animator.setDuration(400L);
            animator.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
            animator.addListener(new StoryAnimatorListener(animator, this));
            animator.addUpdateListener(new FakeDragUpdateListener(this, forward));
            animator.start();
         }
      }

   }

   @Override
   public void goToNextStory() {
      // Example with three pages: on index 1, nextItem is 2, which is below 3, so the page
      // animates; on index 2, nextItem equals the count and the screen closes.
      int nextItem = ((FixedViewPager) this.findCachedView(R.id.viewPager)).getCurrentItem() + 1;
      androidx.viewpager.widget.PagerAdapter adapter = ((FixedViewPager) this.findCachedView(R.id.viewPager)).getAdapter();
      int count;
      if (adapter != null) {
         // With no adapter the count is 0, so the call falls through to onBackPressed().
         count = adapter.getCount();
      } else {
         count = 0;
      }

      // Past the last page nothing is animated and onBackPressed() is called instead. Animation errors are
      // swallowed so a tap never crashes the screen.
      if (nextItem < count) {
         try {
            this.animateToNextPage(true);
         } catch (Exception e) {
         }
      } else {
         this.getOnBackPressedDispatcher().onBackPressed();
      }

   }

   @Override
   public void goToPreviousStory() {
      // On the first page a backward tap does nothing and does not close the screen.
      if (((FixedViewPager) this.findCachedView(R.id.viewPager)).getCurrentItem() > 0) {
         try {
            this.animateToNextPage(false);
         } catch (Exception e) {
         }
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_story_display);
      Bundle extras = this.getIntent().getExtras();
      int position;
      if (extras != null) {
         // A missing extras bundle or a missing key both start at 0, the first story.
         position = extras.getInt("position");
      } else {
         position = 0;
      }

      this.startPosition = position;
      // Without a "list" extra the stories stay the empty list from the constructor; if the key
      // exists but reads back as null, checkNotNull throws.
      if (this.getIntent().hasExtra("list")) {
         ArrayList storyList;
         readList: {
            Bundle listExtras = this.getIntent().getExtras();
            if (listExtras != null) {
               ArrayList parcelables = listExtras.getParcelableArrayList("list");
               if (parcelables != null) {
                  storyList = parcelables;
                  break readList;
               }
            }

            storyList = null;
         }

         Intrinsics.checkNotNull(storyList);
         this.stories = storyList;
      }

      ArrayList<String> videoUrls = new ArrayList<>();
      ArrayList<String> imageUrls = new ArrayList<>();
      Iterator<Story> storyIterator = this.stories.iterator();

      while (storyIterator.hasNext()) {
         // A null URL becomes the text "null" through String.valueOf, so both lists hold one entry
         // per item.
         Iterator<StoryItem> itemIterator = storyIterator.next().items.iterator();

         while (itemIterator.hasNext()) {
            StoryItem item = itemIterator.next();
            if (item.isVideo()) {
               videoUrls.add(String.valueOf(item.videoUrl));
            } else {
               imageUrls.add(String.valueOf(item.imageUrl));
            }
         }
      }

      // Launch a background task for each video item
      ArrayList jobs = new ArrayList(videoUrls.size());
      this.preloadJobs = jobs;
      Iterator<String> urlIterator = videoUrls.iterator();

      while (urlIterator.hasNext()) {
         // Jobs run in GlobalScope on the IO dispatcher, so they are not bound to this activity;
         // keeping them in preloadJobs is what lets onDestroy cancel them.
         jobs.add(BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new PreloadStoryMediaTask(urlIterator.next(), this, null)));
      }

      FragmentManager fragmentManager = this.getSupportFragmentManager();
      Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
      // The adapter also receives startPosition, so its pages know which story the viewer opened
      // on.
      this.pagerAdapter = new StoryFragmentAdapter(fragmentManager, this.stories, this.startPosition);
      ViewPager pager = (FixedViewPager) this.findCachedView(R.id.viewPager);
      pager.setAdapter(this.pagerAdapter);
      ((FixedViewPager) this.findCachedView(R.id.viewPager)).setCurrentItem(this.currentPosition);
      ((FixedViewPager) this.findCachedView(R.id.viewPager)).setPageTransformer(true, new StoryPageTransformer(0, 1));
      ((FixedViewPager) this.findCachedView(R.id.viewPager)).setCurrentItem(this.startPosition);
      this.currentPosition = this.startPosition;
      ViewPager listenedPager = (FixedViewPager) this.findCachedView(R.id.viewPager);
      StoryPageChangeListener pageChangeListener = new StoryPageChangeListener(this);
      // The listener is attached last, so the setCurrentItem calls above run before it is in
      // place.
      listenedPager.addOnPageChangeListener(pageChangeListener);
   }

   @Override
   public void onDestroy() {
      if (this.preloadJobs != null) {
         // preloadJobs is null only if onCreate never reached the preload step.
         for (Object job : this.preloadJobs) {
            ((Job) job).cancel((CancellationException) null);
         }
      }
      super.onDestroy();
   }

   @Override
   public void finish() {
      super.finish();
      if (this.isFinishing()) {
         // The story screen fades in what lies beneath it while playing the popup_hide animation
         // on its way out.
         this.overridePendingTransition(android.R.anim.fade_in, R.anim.popup_hide);
      }

   }
}
