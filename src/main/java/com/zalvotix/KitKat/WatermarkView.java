/*
 * Builds a small clickable tab pinned to the parent's left edge that shows a bold white caption
 * over a painted strip. The inner container starts at the hidden width. A first click widens it to
 * the full width and slides it in over 300 ms. A click while expanded starts an ACTION_VIEW intent
 * for an embedded http address. Three seconds after the slide-in ends, a main-thread Handler runs
 * collapse, which slides the container back and restores the narrow width. The expanded flag is
 * the only state shared between the click listener and the animation callbacks, and it changes
 * only when an animation ends.
 */
package com.zalvotix.KitKat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

class WatermarkView extends RelativeLayout {

    // region Constants

    private static final int FULL_WIDTH = 80;
    /**
     * Both widths go through DIP.toPX before use; their difference, 60, is the distance each
     * animation slides the container.
     */
    private static final int HIDDEN_WIDTH = 20;
    private static final int FULL_HEIGHT = 16;

    /**
     * Unlike the widths above, this is used unconverted, as the right edge of the bitmap source
     * slice in onDraw.
     */
    private static final int BACKGROUND_WIDTH = 121;

    // endregion

    // region Fields

    private TextView caption;
    /**
     * The only direct child; expand and collapse change its width and left margin, never those of
     * this outer layout.
     */
    private RelativeLayout container;

    /**
     * Set true only in expand's end callback and false only in collapse's, so it reads false for
     * the whole slide-in and true for the whole slide-out.
     */
    private boolean expanded;

    // endregion

    // region Constructor

    public WatermarkView(Context context) {
        this(context, null);
    }

    public WatermarkView(Context context, AttributeSet attrs) {
        super(context, attrs);

        container = new RelativeLayout(context);

        // The container starts at the hidden width against the parent's left edge; expand and
        // collapse later edit these same LayoutParams objects.
        LayoutParams cLayout = new LayoutParams(DIP.toPX(HIDDEN_WIDTH), DIP.toPX(FULL_HEIGHT));
        cLayout.addRule(ALIGN_PARENT_LEFT);
        addView(container, cLayout);

        // Added before the caption, so the caption is drawn on top of it.
        BackgroundView bg = new BackgroundView(context);
        container.addView(bg, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        caption = new TextView(context);
        caption.setText("by Sample Mobile");
        // The right padding equals the strip BackgroundView paints at its right end, which keeps
        // the text left of that strip.
        caption.setPadding(DIP.toPX(2), 0, DIP.toPX(HIDDEN_WIDTH), 0);
        caption.setGravity(Gravity.CENTER_VERTICAL);
        // Size is given in dip units through TypedValue, so it scales with screen density.
        caption.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
        caption.setTypeface(null, Typeface.BOLD);
        caption.setTextColor(Color.WHITE);

        LayoutParams fullSize = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        container.addView(caption, fullSize);

        // Reserves the expanded width and full height for the outer view even while the container
        // is narrow.
        setMinimumWidth(DIP.toPX(FULL_WIDTH));
        setMinimumHeight(DIP.toPX(FULL_HEIGHT));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because the flag flips only when an animation ends, a click during the slide-in
                // calls expand again, and a click during the slide-out still launches the intent.
                if (expanded) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.sample-ads.example/"));
                    getContext().startActivity(i);
                } else {
                    expand();
                }
            }
        });
    }

    // endregion

    // region Private methods

    private void expand() {
        // The container is widened first and shifted left by the width it gained, so its right end
        // stays where it was. With a factor of 2 in toPX, width becomes 160 px and leftMargin
        // becomes -120 px.
        LayoutParams layout = (LayoutParams) container.getLayoutParams();
        layout.width = DIP.toPX(FULL_WIDTH);
        layout.leftMargin = -DIP.toPX(FULL_WIDTH - HIDDEN_WIDTH);
        container.requestLayout();

        // Moves the widened container right by the same 60 converted units, from its shifted
        // position to the parent's left edge.
        TranslateAnimation expandAnimation = new TranslateAnimation(0, DIP.toPX(FULL_WIDTH - HIDDEN_WIDTH), 0, 0);
        expandAnimation.setDuration(300);
        // Fill-before applies the animation's starting transformation before it runs, so the first
        // frame matches the layout set just above.
        expandAnimation.setFillEnabled(true);
        expandAnimation.setFillBefore(true);
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the margin makes the layout position equal to where the slide ended.
                // Left negative, the container would snap back left once the transformation is
                // dropped at the end.
                expanded = true;
                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) container.getLayoutParams();
                layout.leftMargin = 0;
                container.requestLayout();

                // Runs collapse 3000 ms later on the UI thread; each completed expand posts one
                // such callback.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        collapse();
                    }
                }, 3000);
            }
        });
        container.startAnimation(expandAnimation);
    }

    /**
     * Mirrors expand: the still-wide container slides left by 60 converted units, so only its
     * right end stays in view, and the width shrinks only afterwards.
     */
    private void collapse() {
        TranslateAnimation collapseAnimation = new TranslateAnimation(0, -DIP.toPX(FULL_WIDTH - HIDDEN_WIDTH), 0, 0);
        collapseAnimation.setDuration(300);
        collapseAnimation.setFillEnabled(true);
        collapseAnimation.setFillBefore(true);
        collapseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A hidden width with zero margin puts the right end exactly where the animation
                // left it. With factor 2: the 160 px view translated by -120 shows its last 40 px
                // at 0..40, which is the new 40 px layout.
                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) container.getLayoutParams();
                layout.width = DIP.toPX(HIDDEN_WIDTH);
                layout.leftMargin = 0;
                container.requestLayout();
                // Cleared last, after the layout change, so the next click sees a narrow container
                // and runs expand.
                expanded = false;
            }
        });
        container.startAnimation(collapseAnimation);
    }

    // endregion

    // region Nested classes

    private static class BackgroundView extends View {

        // region Constants

        private static final String base64 = "iVBORw0KGgoAAAANSUhEUgAAAHkAAAAgCAYAAAA2e9d2AAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyJpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuMC1jMDYwIDYxLjEzNDc3NywgMjAxMC8wMi8xMi0xNzozMjowMCAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENTNSBNYWNpbnRvc2giIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6M0ZCQjRGNjkxNjVDMTFFNDlEMkJGRjZFOTIxMzI2NkEiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6M0ZCQjRGNkExNjVDMTFFNDlEMkJGRjZFOTIxMzI2NkEiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDozRkJCNEY2NzE2NUMxMUU0OUQyQkZGNkU5MjEzMjY2QSIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDozRkJCNEY2ODE2NUMxMUU0OUQyQkZGNkU5MjEzMjY2QSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PtI3mgUAAAf4SURBVHja7FttbBxXFT3vzdfO7np348R2nJCvpsYmDiEJUlEqVaRIUVAQpHykCEIrUUGFVEQFUlREkegf+gMJClL/VYKKChBY4qMRUqtUwlWFVEGbqmnStGlJmqRxkiaWnbW9O7Mz7z3unfGmdou9/rXDj3nSeMYzs7PSnHfOPfe+u2L0c09cAyCQj66PoiPxxlQUDa9ynF8c+ZQ7dGufGwSxkfJ9OIwxkIKGFObY+JnmfT95Vd22o3RxJtAX6PyrBua51//+7Rfa9x869CdrbOxutfB7xPaDT5oc4+4OeuHwbIGppsK5KzG+d6AfP3xgD2pVH2EYYxHIvGmDQsHBidcncOBH/8RIr4/pgMCHhoqDgKbA84D+5amnv/UMf2bv3kfs8fFH4vYzbCWMTh+Vj24NwgwFAvJciwjXirG65sBxLKEU8dKk1xdNCpNuRd81Q70WlG7pWCthCVjC8QrCcvarqLF/211PPu6r1Q+NH/18YyHQNmmDzF9790abozEdfcS38a6vMTkTQ2tBQNu0ByxLLqKdppO2bSNsKfGvaYXbVjnSSANNVCaOaqOIzLZrSbvw3bnW1PCth359eHzsvmttoBnk/M13Wap5NOlgsOJg0ggcPXkD37xaR39fFVFsQPKLtmIrlmrPpXMSp/8zCX0pQkjMNzwR6DZ6THJAGkDkbki7WN2nw/rvdtzz2y+OP3XvHANt8835yEayI2Lz6CoXL73TxJ+PvYXNG9egVilBqTiRZx4FwocBPvnmJfzqb2eBzQXMKELXEh8MsjYrfSuaVbZf2xe26o/SuQeZyWLoa3/IA3JGg0IwyGDDJuaeuhzi0a9sxj13fRzrBqpoR9EWxezX3pjAT39zHH85PYNdAx5mIr2EVU4YrYS0LJ4l9PjPvv37rz4rth7+Yw5yhvGZQnACNPEVp98NsG9bD+6+Yz3WD/QgihROkkQ/fOwSoa2xc42HGwQwkfgm0//ncwUi6ZYdHc4++/bQ6QPilnvHcpCzBpoDKx30FSy8ONUCXm4AF9hO08WP2RgeKaJkS1wnoB2xolxIC2FJY5Qiqf90brz+D4wYs7lMefOL05TxhMAXvtSPW4i1TUqx/n2piePvRdhQMUnxJNDM+s5zh7y3ll6PZVpz+1KQ81pIZuaLQa4RwK9NRbhj0MeRg1sxurUXHlE2bEW4en0W/3j5Ch5+fhL9nkjubZmOMycVCDJtSspP5u46Qwbb8ww+MR1h/6YSfn7/LowO9SEMQzJcEeJIolq2sa6vgNVVB985ehUlYnPEnxWdnm8SYSd8t9g6l+tM4jAXlytc2ow58RE48uURAnhtAnAQxIhjRTkzbQS2S8Du3d2H70808dhLsxiqWWjOy/Zy/ktTIDBSrM1jckYsZgNVp4OL9RiHt9ewc2QgucbAcsWLK2CSiyLkyIIwhu9Z2DNSwWMnmii7Nupkwlx0MGFJRcXKiyFZxeKiBZwJ6UAJDA+WUC6mkDGoWi1Kh256pt4eFyM1JwVPJgKw7ExKsKXUOWdyFiAzblbqgUFAyKSqJZamvUmBtilBrriSU+a0rNnpi2Qq6DnIGcm14ddu0ZFrYYIkmyXZdbwP66/4YAJMH6QJopSmnegMMk0kW+dy3XXTlSwd8mvn5YWKg6fON/DAtVlsK3sfZqdZ4Jd5R3gFJOeCJNssVxjhLgFmu86ZnJlcY57J232Jk1dDPHf8Cj66oUb5sYW5RrR4VpCUa52CLAiv6+TIeYFCr0CuzU25zosh3ZXqxBSlTJ6ll19Y4+HBF97D9s1VfGb3WnLXglIok5ouuq7imFQ3TlWA8NKyfW2ZL8G88UpAzuU6Eya3Y/Ik7TZSenRGxfj6X8/jad/G7qEqgRxT3OVVqBbCVogCr2IQsgyyZZnOpsssMl45jbNgc5IGEVgusfYyUXu47ODNOYVvjJ3DEwc34RNbSmg2GmjQ1nbX7dxXr4iXIpVroZFXvLIwXgmTRSLXJjHLAhN0clfVxSvXY/z4mQt4/OAAar65uaQoFgDHcr2Sb0qNl8zlOqtiiLFSJmsrle8+Av2VpsGBjS7u30ExeW4SgazA9wtoBmHSmssYm3nHvGIm0xTK3XUWxqst18TIkF7/IB2fDQzu7LXwgz0FbOoFZshh1+t19PSU4XkeN/YkrGZ3nShAR4w5xVpYDMnDcveZPB+T+2wCmJx0kVKph24vY2S9QwC34LpksAib2dk5YrNBpewSTjEvHdLEoFjeIUdO7LfM3XW2bBYpmznf5SWln+0qYecWbvmJ4Tjclqug5kueAcm171FstR3EIkrMmkInbooFFa9crrtuvJLaNTNZGbwTGYyucnA7pU1F30WdLhYI0IhSKhnLpKGPfysRR9wnb6NgW1hDHz3PrbpYhs3EZO7yZI3PY3JWTE7yZEIr1Liz38O61UViL0imKd5qRcpM5kvI+a5NAVsoxEonZU2Wah2b9+P7ErOJsRXcmG9YF/LRdZCVbFPaYIDibU/RE7bUcBX/YiLttZaSmwfSIohD/wtLmRvsl+fj+bIgM4VFQmJtG79k5c6r+5Id8R9eQiaGTsGH53u8uATX85N7uJQZK5VUvrhLhJksZ0K8ZYcYJVOmY520cpmlyy3cLwA06hXbROGpHOPusphJPE3bBnrvF4XGscsxzl4uy6HBkgz5dzJGc48XKS2DrIxSSgRambPXAo1GYAJ+gsLSq1DJSZKJWNhCWlP/FWAA83NlDmmKmFMAAAAASUVORK5CYII=";

        // endregion

        // region Fields

        private Bitmap backgroundImage;
        private Rect src;
        private RectF dst;

        // endregion

        // region Constructor

        public BackgroundView(Context context) {
            super(context);
            // The bitmap comes from Drawables.fromBase64 applied to the constant; onDraw paints
            // only when the result is non-null.
            backgroundImage = Drawables.fromBase64(base64);
            // Both rectangles are allocated once and overwritten on each draw, so onDraw creates
            // no objects per frame.
            src = new Rect();
            dst = new RectF();
        }

        // endregion

        //region Override methods

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (backgroundImage != null) {
                // Both branches draw the collapsed look, so the tiling below never runs
                boolean isExpanded;
                if (getWidth() == DIP.toPX(FULL_WIDTH)) {
                    isExpanded = false;
                } else {
                    isExpanded = false;
                }
                int _HIDDEN_WIDTH_ = DIP.toPX(isExpanded ? 0 : HIDDEN_WIDTH);
                // Source slice: left is 121 - 40 = 81 and right is 121, with rows 0 to 32, giving
                // a 40-by-32 pixel region of the bitmap.
                src.left = BACKGROUND_WIDTH - (isExpanded ? 0 : 20 + 20);
                src.top = 0;
                src.right = BACKGROUND_WIDTH;
                src.bottom = 32;
                // Destination runs from the width minus converted HIDDEN_WIDTH to the full width
                // at full height, and drawBitmap scales the slice into it. A 160 px view with
                // toPX(20) = 40 gives 120 to 160.
                dst.left = getWidth() - _HIDDEN_WIDTH_;
                dst.top = 0;
                dst.right = getWidth();
                dst.bottom = getHeight();
                // A null Paint draws with default settings.
                canvas.drawBitmap(backgroundImage, src, dst, null);
                if (isExpanded) {
                    int sourceTileWidth = BACKGROUND_WIDTH - 31;
                    int destTileWidth = DIP.toPX(45);
                    int numberOfFullTiles = (getWidth() - _HIDDEN_WIDTH_) / destTileWidth;
                    int extraTileWidth = getWidth() - (_HIDDEN_WIDTH_ + (numberOfFullTiles - 1) * destTileWidth);
                    src.left = 0;
                    src.right = sourceTileWidth;
                    for (int i = 0; i < numberOfFullTiles; i++) {
                        dst.left = i * destTileWidth;
                        dst.right = i * destTileWidth + destTileWidth;
                        canvas.drawBitmap(backgroundImage, src, dst, null);
                    }
                    if (extraTileWidth > 0) {
                        dst.left = (numberOfFullTiles - 1) * destTileWidth;
                        dst.right = dst.left + extraTileWidth;
                        canvas.drawBitmap(backgroundImage, src, dst, null);
                    }
                }
            }
        }

        //endregion
    }

    // endregion
}
