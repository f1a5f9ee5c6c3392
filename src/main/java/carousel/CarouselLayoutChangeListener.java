package carousel;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

/**
 * A layout change listener that posts a refresh for the {@link CarouselLayoutManager} whenever the
 * bounds of the observed view change.
 */
public final class CarouselLayoutChangeListener implements View.OnLayoutChangeListener {
  public final CarouselLayoutManager layoutManager;

  public CarouselLayoutChangeListener(CarouselLayoutManager layoutManager) {
    this.layoutManager = layoutManager;
  }

  @Override
  public final void onLayoutChange(
      View child,
      int left,
      int top,
      int right,
      int bottom,
      int oldLeft,
      int oldTop,
      int oldRight,
      int oldBottom) {
    // Only react when the bounds actually changed.
    if (left != oldLeft
        || top != oldTop
        || right != oldRight
        || bottom != oldBottom) {
      // Posting runs the refresh after the current layout pass rather than inside this callback,
      // and only once per actual bounds change.
      child.post(new F.a_2(1, layoutManager));
    }
  }
}
