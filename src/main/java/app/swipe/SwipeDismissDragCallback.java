/*
 * Drives a horizontal swipe-to-dismiss drag for a SwipeDismissBehavior. t records the pointer and
 * the starting left edge. f clamps the drag to the allowed side, and v fades the view with
 * distance. On release, w picks a final left edge from velocity or distance and then either posts
 * a DeferredRunnable or reports the dismissal at once. u sends drag states to AnalyticsTracker.
 */
package app.swipe;

import java.util.WeakHashMap;

import android.view.View;
import android.view.ViewParent;

import com.bumptech.glide.e_2;
import com.google.android.material.behavior.SwipeDismissBehavior;

import Q.S_2;

import app.analytics.AnalyticsTracker;
import app.behavior.SwipeDismissListener;
import app.dismiss.DismissItem;

public final class SwipeDismissDragCallback extends e_2 {
    /**
     * -1 means no pointer is held; t sets the id and w resets it.
     */
    public int activePointerId;
    public int originalLeft;
    public final SwipeDismissBehavior swipeBehavior;

    public SwipeDismissDragCallback(SwipeDismissBehavior swipeBehavior) {
        this.swipeBehavior = swipeBehavior;
        this.activePointerId = -1;
    }

    @Override
    public boolean A(View view, int pointerId) {
        int active = activePointerId;
        // Accepts a pointer only when none is held or it is the same one, and swipeBehavior.w also
        // returns true.
        return (active == -1 || active == pointerId) && swipeBehavior.w(view);
    }

    @Override
    public int f(View view, int left) {
        WeakHashMap viewMap = S_2.a;
        int minLeft;
        int maxLeft;
        boolean rtl = view.getLayoutDirection() == 1;
        // swipeBehavior.e picks the range, each side up to one width. 0 allows only rightward
        // moves (leftward in right-to-left layout), 1 the opposite, and any other value both. With
        // originalLeft 0, width 300, value 0 and left-to-right layout, 400 clamps to 300 and -50
        // clamps to 0.
        int direction = swipeBehavior.e;
        if (direction == 0) {
            if (rtl) {
                minLeft = originalLeft - view.getWidth();
                maxLeft = originalLeft;
            } else {
                minLeft = originalLeft;
                maxLeft = originalLeft + view.getWidth();
            }
        } else if (direction == 1) {
            if (rtl) {
                minLeft = originalLeft;
                maxLeft = originalLeft + view.getWidth();
            } else {
                minLeft = originalLeft - view.getWidth();
                maxLeft = originalLeft;
            }
        } else {
            minLeft = originalLeft - view.getWidth();
            maxLeft = originalLeft + view.getWidth();
        }

        return Math.min(Math.max(minLeft, left), maxLeft);
    }

    @Override
    public int g(View view, int top) {
        // Returning the current top keeps the view from moving vertically.
        return view.getTop();
    }

    @Override
    public int n(View view) {
        return view.getWidth();
    }

    @Override
    public void t(View view, int pointerId) {
        activePointerId = pointerId;
        originalLeft = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            // swipeBehavior.d is true only while the disallow-intercept request runs.
            swipeBehavior.d = true;
            parent.requestDisallowInterceptTouchEvent(true);
            swipeBehavior.d = false;
        }
    }

    @Override
    public void u(int state) {
        DismissItem dismissItem;
        AnalyticsTracker tracker;
        SwipeDismissListener listener = swipeBehavior.b;
        if (listener != null) {
            // State 0 reports a swipe end, 1 and 2 report a swipe start, and other states report
            // nothing. The listener's target has to be a DismissItem, or the cast throws.
            if (state != 0) {
                if (state != 1 && state != 2) {
                    return;
                }
                dismissItem = (DismissItem) listener.target;
                tracker = AnalyticsTracker.getInstance();
                tracker.trackSwipeStart(dismissItem.item);
            } else {
                dismissItem = (DismissItem) listener.target;
                tracker = AnalyticsTracker.getInstance();
                tracker.trackSwipeEnd(dismissItem.item);
            }
        }
    }

    @Override
    public void v(View view, int left, int top) {
        // Fully opaque up to f×width and transparent from g×width, linear in between. With width
        // 300, f 0.1 and g 0.6 the limits are 30 and 180, and a 105 px move gives 1 - 75/150 =
        // 0.5.
        float dragDismissDistance = view.getWidth() * swipeBehavior.f;
        float dragSwipeDistance = view.getWidth() * swipeBehavior.g;
        float deltaX = Math.abs(left - originalLeft);

        if (deltaX <= dragDismissDistance) {
            view.setAlpha(1.0f);
        } else if (deltaX >= dragSwipeDistance) {
            view.setAlpha(0.0f);
        } else {
            float alpha = Math.min(Math.max(0.0f, 1.0f - (deltaX - dragDismissDistance) / (dragSwipeDistance - dragDismissDistance)), 1.0f);
            view.setAlpha(alpha);
        }
    }

    @Override
    public void w(View view, float xVel, float yVel) {
        activePointerId = -1;
        int width = view.getWidth();
        boolean dismiss = false;
        int targetLeft;

        // With velocity, the e value decides: 2 always dismisses, 0 dismisses on rightward
        // velocity (leftward in right-to-left layout), 1 the reverse, and any other value never.
        if (xVel != 0.0f) {
            WeakHashMap viewMap = S_2.a;
            boolean rtl = view.getLayoutDirection() == 1;
            int direction = swipeBehavior.e;
            if (direction == 2) {
                dismiss = true;
            } else if (direction == 0) {
                dismiss = rtl ? xVel < 0.0f : xVel > 0.0f;
            } else if (direction == 1) {
                dismiss = rtl ? xVel > 0.0f : xVel < 0.0f;
            }
        } else {
            // Without velocity, a move of at least half the width dismisses, e.g. 150 px for a 300
            // px view. Since f clamped the drag, only allowed directions can count.
            int distanceMoved = view.getLeft() - originalLeft;
            int minDismissDistance = Math.round(view.getWidth() * 0.5f);
            dismiss = Math.abs(distanceMoved) >= minDismissDistance;
        }

        if (dismiss) {
            // Negative velocity sends the view one width left; otherwise it goes to the side it
            // already lies on.
            if (!(xVel < 0.0f)) {
                targetLeft = view.getLeft() >= originalLeft
                        ? originalLeft + width
                        : originalLeft - width;
            } else {
                targetLeft = originalLeft - width;
            }
        } else {
            targetLeft = originalLeft;
        }

        // When swipeBehavior.a.o returns true, a DeferredRunnable carrying the dismiss flag is
        // posted for the next animation frame. Otherwise a dismissal is reported at once.
        if (swipeBehavior.a.o(targetLeft, view.getTop())) {
            DeferredRunnable runnable = new DeferredRunnable(swipeBehavior, view, dismiss);
            WeakHashMap viewMap = S_2.a;
            view.postOnAnimation(runnable);
        } else {
            if (dismiss) {
                SwipeDismissListener listener = swipeBehavior.b;
                if (listener != null) {
                    listener.onSwipeDismissed(view);
                }
            }
        }
    }
}
