/*
 * A ViewPager that never intercepts touches during a fake drag and swallows the
 * IllegalArgumentException the base class can throw while intercepting.
 */
package ru.solterio.ralravia.stories.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class FixedViewPager extends ViewPager {

   public FixedViewPager(Context context, AttributeSet attrs) {
      super(context, attrs);
      Intrinsics.checkNotNullParameter(context, "context");
      new LinkedHashMap<>();
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      Intrinsics.checkNotNullParameter(ev, "ev");
      boolean fakeDragging = this.isFakeDragging();
      boolean intercepted = false;
      // During a fake drag this returns false, which leaves touch events to the child pages.
      if (!fakeDragging) {
         try {
            intercepted = super.onInterceptTouchEvent(ev);
         } catch (IllegalArgumentException e) {
            // Swallowed so a bad touch event does not crash the pager
         }
      }

      // It also returns false when the base call threw, so the children keep the gesture.
      return intercepted;
   }
}
