/*
 * Gives K_2 the carousel layout manager's edge values for one of two orientations, chosen by mode.
 * Each override has a case only for mode 0, and every other mode value takes the default branch,
 * which reads n, o and the manager's getters.
 */
package carousel;

import A0.K_2;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselScrollRange extends K_2 {
    public final CarouselLayoutManager layoutManager;
    public final int mode;

    public CarouselScrollRange(CarouselLayoutManager layoutManager, int mode) {
        // Example: mode 0 gives super(1) and mode 1 gives super(0); mode 2 would also give
        // super(1) but use the default branches below.
        super(mode == 1 ? 0 : 1);
        this.mode = mode;
        this.layoutManager = layoutManager;
    }

    @Override
    public final int e() {
        switch (mode){
            case 0:{
                // With n = 1080 and F() = 40, mode 0 returns 1040, while the default branch
                // returns 1080.
                return layoutManager.n - layoutManager.F();
            }
            default: return layoutManager.n;
        }
    }

    @Override
    public final int f() {
        switch (mode){
            case 0:{
                return 0;
            }
            // Outside mode 0 the result is n only when E0() is true, and 0 otherwise.
            default: return layoutManager.E0() ? layoutManager.n : 0;
        }
    }

    @Override
    public final int g() {
        switch (mode){
            case 0:{
                return 0;
            }
            default: return layoutManager.G();
        }
    }

    @Override
    public final int d() {
        switch (mode){
            case 0:{
                return layoutManager.E();
            }
            default: return 0;
        }
    }

    @Override
    public final int c() {
        switch (mode){
            case 0:{
                return layoutManager.o;
            }
            // With o = 600 and D() = 20, the default branch returns 580 and mode 0 returns 600.
            default: return layoutManager.o - layoutManager.D();
        }
    }
}
