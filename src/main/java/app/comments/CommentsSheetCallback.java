package app.comments;

import M2.d_2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import kz.lorvenia.tengrinewskotlin.ui.common.comments.bottom_comments.CommentsFragment;

public final class CommentsSheetCallback extends d_2 {
    public final View sheetView;
    public final CommentsFragment fragment;

    public CommentsSheetCallback(View sheetView, CommentsFragment fragment) {
        this.sheetView = sheetView;
        this.fragment = fragment;

    }

    @Override
    public final void b(View bottomSheet, float slideOffset) {
        // Only negative offsets move the view. At 0 or above it is reset, but only if it is not
        // already at y = 0.
        if (slideOffset < (0F)) {
            BottomSheetBehavior behavior = fragment.sheetBehavior;
            // If e = 200 and f_3 is false, offsetY = -200, so an offset of -0.5 gives a
            // translation of 100. Without a behavior it is 0.
            int offsetY = -(behavior != null
                    ? (behavior.f_3 ? -1 : behavior.e)
                    : 0
            );

            // A zero duration applies the translation at once, so the view follows each slide
            // callback.
            sheetView.animate().translationY(offsetY * slideOffset).setDuration(0).start();
        } else if (0 != sheetView.getY()) {
            sheetView.animate().translationY(0F).setDuration(0).start();
        }
    }

    @Override
    public final void c(View bottomSheet, int newState) {
    }
}
