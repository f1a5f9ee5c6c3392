/*
 * Resets the story pager once a fake-drag page animation stops, whether it ran out or was
 * cancelled. Both paths detach the animator's update listeners, close any open fake drag, and set
 * the activity's scrollState back to 0. animateToNextPage only starts a new animation while
 * scrollState is 0.
 */
package ru.solterio.ralravia.stories;

import android.animation.Animator;
import android.animation.ValueAnimator;

import kz.ralravia.R;

import ru.solterio.ralravia.stories.customview.FixedViewPager;

import kotlin.jvm.internal.Intrinsics;

public final class StoryAnimatorListener implements Animator.AnimatorListener {
   public final ValueAnimator animator;
   public final StoryDisplayActivity activity;

   public StoryAnimatorListener(ValueAnimator animator, StoryDisplayActivity activity) {
      this.animator = animator;
      this.activity = activity;
   }

   @Override
   public void onAnimationCancel(Animator animation) {
      Intrinsics.checkNotNullParameter(animation, "animation");
      // Detaching update listeners first stops further drag steps from reaching the pager after
      // the drag has been closed.
      this.animator.removeAllUpdateListeners();
      // ValueAnimator also calls onAnimationEnd after a cancel, so this cleanup runs twice. The
      // isFakeDragging() check decides whether endFakeDrag() runs again.
      if (((FixedViewPager) this.activity.findCachedView(R.id.viewPager)).isFakeDragging()) {
         ((FixedViewPager) this.activity.findCachedView(R.id.viewPager)).endFakeDrag();
      }

      // Without this reset, animateToNextPage would ignore every later tap.
      this.activity.scrollState = 0;
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      Intrinsics.checkNotNullParameter(animation, "animation");
      this.animator.removeAllUpdateListeners();
      if (((FixedViewPager) this.activity.findCachedView(R.id.viewPager)).isFakeDragging()) {
         ((FixedViewPager) this.activity.findCachedView(R.id.viewPager)).endFakeDrag();
      }

      // Same reset as on cancel, so an animation that runs its full length also unblocks the next
      // tap.
      this.activity.scrollState = 0;
   }

   @Override
   public void onAnimationRepeat(Animator animation) {
      Intrinsics.checkNotNullParameter(animation, "animation");
   }

   @Override
   public void onAnimationStart(Animator animation) {
      Intrinsics.checkNotNullParameter(animation, "animation");
   }
}
