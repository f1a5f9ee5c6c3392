package ru.solterio.ralravia.stories.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.util.LinkedHashMap;

import td.c0_2;

public final class FixedViewPager extends ViewPager {

   public FixedViewPager(Context context, AttributeSet attrs) {
      super(context, attrs);
      c0_2.j(context, "context");
      new LinkedHashMap<>();
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      c0_2.j(ev, "ev");
      // During an animated drag the pager never intercepts, and the touch is left to child views.
      boolean fakeDragging = this.h0;
      boolean intercepted = false;
      if (!fakeDragging) {
         try {
            intercepted = super.onInterceptTouchEvent(ev);
         } catch (IllegalArgumentException e) {
            // Swallowed so a bad touch event does not crash the pager
         }
      }

      return intercepted;
   }
}
