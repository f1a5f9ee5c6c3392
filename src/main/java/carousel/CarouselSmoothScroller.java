/*
 * Every override switches on mode. Mode 1 sets its own speed, time cap and handling of a found
 * target. Mode 0 returns no direction vector and zero offsets. Every other path defers to E_2.
 */
package carousel;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import z0.E_2;
import z0.J_2;
import z0.e0_2;

/**
 * Smooth scroller used in two modes: mode 0 targets a carousel layout manager, mode 1 targets a
 * snap helper.
 */
public final class CarouselSmoothScroller extends E_2 {
    public final Object target;
    public final int mode;

    public CarouselSmoothScroller(Object target, Context context, int mode) {
        super(context);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public float d(DisplayMetrics displayMetrics) {
        switch (mode){
            case 1:{
                // Example: at densityDpi 480 this gives about 0.208, so this value depends only on
                // screen density.
                return 100f / displayMetrics.densityDpi;
            }
            default:return super.d(displayMetrics);
        }
    }
    @Override
    public void h(View targetView, e0_2 action) {
        switch (mode){
            case 1:{
                J_2 helper = (J_2) target;
                // helper.b returns an array whose first two entries are used as the x and y
                // distances, dx and dy.
                int[] snapDistance = helper.b(helper.a.getLayoutManager(), targetView);
                int dx = snapDistance[0];
                int dy = snapDistance[1];
                // The larger of |dx| and |dy| sets the time: e() is capped at 100 in mode 1,
                // divided by 0.3356 and rounded up, so e = 100 gives ceil(297.97) = 298.
                int time = (int) Math.ceil(e(Math.max(Math.abs(dx), Math.abs(dy))) / 0.3356);
                // When the computed time is 0, action is left as it was and no scroll is set up.
                if (time > 0) {
                    // Reuses the inherited interpolator field j for the final approach.
                    DecelerateInterpolator decelerateInterpolator = this.j;
                    action.a = dx;
                    action.b = dy;
                    action.c = time;
                    action.e = decelerateInterpolator;
                    action.f = true;
                }
                break;
            }
            default:super.h(targetView, action);
        }
    }


    @Override
    public int e(int dx) {
        switch (mode){
            case 1:{
                return Math.min(100, super.e(dx));
            }
            default:return super.e(dx);
        }
    }

    @Override
    public PointF f(int targetPosition) {
        switch (mode){
            // Mode 0 returns no direction vector for any target position.
            case 0: return null;
            default: return super.f(targetPosition);
        }
    }

    @Override
    public int b(View view, int snapPreference) {
        switch (mode){
            // Mode 0 returns 0 from both b and c for any view and snap preference.
            case 0:return 0;
            default: return super.b(view,snapPreference);
        }
    }

    @Override
    public int c(View view, int snapPreference) {
        switch (mode){
            case 0:return 0;
            default: return super.c(view,snapPreference);
        }
    }
}
