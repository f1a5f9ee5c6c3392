package ru.solterio.ralravia.stories;

import android.animation.Animator;
import android.animation.ValueAnimator;

import kz.ralravia.R;

import ru.solterio.ralravia.stories.customview.FixedViewPager;

import td.c0_2;

public final class StoryAnimatorListener implements Animator.AnimatorListener {
   public final ValueAnimator animator;
   public final StoryDisplayActivity activity;

   public StoryAnimatorListener(ValueAnimator animator, StoryDisplayActivity activity) {
      this.animator = animator;
      this.activity = activity;
   }

   @Override
   public void onAnimationCancel(Animator animation) {
      c0_2.j(animation, "animation");
      // Dropping update listeners stops further drag updates from this animator.
      this.animator.removeAllUpdateListeners();
      // ValueAnimator also calls onAnimationEnd after a cancel, so this cleanup runs twice. The h0
      // check decides whether h() runs again.
      if (((FixedViewPager) this.activity.findCachedView(R.id.viewPager)).h0) {
         ((FixedViewPager) this.activity.findCachedView(R.id.viewPager)).h();
      }

      // This reopens the gate in animateToNextPage for the next tap.
      this.activity.scrollState = 0;
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      c0_2.j(animation, "animation");
      this.animator.removeAllUpdateListeners();
      if (((FixedViewPager) this.activity.findCachedView(R.id.viewPager)).h0) {
         ((FixedViewPager) this.activity.findCachedView(R.id.viewPager)).h();
      }

      this.activity.scrollState = 0;
   }

   @Override
   public void onAnimationRepeat(Animator animation) {
      c0_2.j(animation, "animation");
   }

   @Override
   public void onAnimationStart(Animator animation) {
      c0_2.j(animation, "animation");
   }
}
