/*
 * Bottom-sheet callback that makes the comments sheet view follow the sheet while it slides below
 * its collapsed position. A negative slide offset translates sheetView by the fragment's peek
 * height times the offset. A non-negative offset puts the translation back to zero when the view's
 * y is not already 0. Both moves use zero-duration animations, and state changes are ignored.
 */
package app.comments;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import kz.lorvenia.tengrinewskotlin.ui.common.comments.bottom_comments.CommentsFragment;

public final class CommentsSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final View sheetView;
    public final CommentsFragment fragment;

    public CommentsSheetCallback(View sheetView, CommentsFragment fragment) {
        this.sheetView = sheetView;
        this.fragment = fragment;

    }

    @Override
    public final void onSlide(View bottomSheet, float slideOffset) {
        if (slideOffset < (0F)) {
            BottomSheetBehavior<?> behavior = fragment.getSheetBehavior();
            // With a peek height of 200, offsetY = -200, so an offset of -0.5 gives a
            // translation of 100. Without a behavior it is 0.
            int offsetY = -(behavior != null
                    ? behavior.getPeekHeight()
                    : 0
            );

            // Duration 0 applies the new translation at once on every slide event instead of
            // animating between events.
            sheetView.animate().translationY(offsetY * slideOffset).setDuration(0).start();
        } else if (0 != sheetView.getY()) {
            // This runs only when y is nonzero, so further slides above the collapsed point do not
            // start the reset again.
            sheetView.animate().translationY(0F).setDuration(0).start();
        }
    }

    @Override
    public final void onStateChanged(View bottomSheet, int newState) {
    }
}
