/*
 * Item decoration that draws one straight line over the carousel for every entry in items. On each
 * draw it sets the stroke width from a dimension resource and the colour from a blend that works
 * out to magenta. It then asks the layout manager's D0() which way to draw: a vertical line at x 0
 * between q.g() and q.c(), or a horizontal line at y 0 between q.d() and q.e().
 */
package carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.List;

import I.a_2;
import P2.e_2;
import z0.U_2;

/**
 * A debugging item decoration that draws a line for each entry of {@link #items} in a
 * {@link com.google.android.material.carousel.CarouselLayoutManager}.
 */
public final class CarouselDebugDecoration extends U_2 {
  public final Paint paint = new Paint();
  public final List<e_2>
      items = new ArrayList<>();

  public CarouselDebugDecoration() {
    // Width 5 is only the starting value, because c() replaces it with the resource dimension
    // before any line is drawn.
    paint.setStrokeWidth(5f);
    paint.setColor(Color.MAGENTA);
  }

  @Override
  public final void c(Canvas c, RecyclerView parent) {
    // The width is read again on every draw, and getDimension returns it in pixels.
    paint.setStrokeWidth(
        parent.getResources().getDimension(2131099899));
    for (e_2 keyline : items) {
      ThreadLocal tempArray = a_2.a;
      // Blend magenta towards blue with a ratio of 0.
      float inverseRatio = 1.0F - 0.0F;
      float alpha = Color.alpha(Color.MAGENTA) * inverseRatio + Color.alpha(Color.BLUE) * 0.0F;
      float red = Color.red(Color.MAGENTA) * inverseRatio + Color.red(Color.BLUE) * 0.0F;
      float green = Color.green(Color.MAGENTA) * inverseRatio + Color.green(Color.BLUE) * 0.0F;
      float blue = Color.blue(Color.MAGENTA) * inverseRatio + Color.blue(Color.BLUE) * 0.0F;
      // With ratio 0 each channel keeps MAGENTA's value, (255, 255, 0, 255), so every line is
      // drawn magenta.
      paint.setColor(Color.argb((int) alpha, (int) red, (int) green, (int) blue));
      // The layout manager is cast on each use, so a RecyclerView whose manager is not a
      // CarouselLayoutManager throws ClassCastException here.
      if (((CarouselLayoutManager) parent.getLayoutManager()).D0()) {
        c.drawLine(
                0,
                ((CarouselLayoutManager) parent.getLayoutManager()).q.g(),
                0,
                ((CarouselLayoutManager) parent.getLayoutManager()).q.c(),
                paint);
      } else {
        c.drawLine(
                ((CarouselLayoutManager) parent.getLayoutManager()).q.d(),
                0,
                ((CarouselLayoutManager) parent.getLayoutManager()).q.e(),
                0,
                paint);
      }
    }
  }
}
