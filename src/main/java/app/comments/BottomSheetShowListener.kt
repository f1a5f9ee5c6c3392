/*
 * When the comments dialog appears, this expands its bottom sheet and sizes it to 90% of the
 * screen height. The peek height is half of that, and swiping the sheet away is enabled.
 */
package app.comments

import android.app.Activity
import android.content.DialogInterface
import android.util.DisplayMetrics
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.ui.common.comments.bottom_comments.CommentsFragment

class BottomSheetShowListener(
    private val fragment: CommentsFragment,
) : DialogInterface.OnShowListener {

    override fun onShow(dialogInterface: DialogInterface) {
        // Needs the dialog and its design_bottom_sheet frame to exist, so this only works once the
        // dialog is showing. The cast fails if either is null.
        val frameLayout = fragment.dialog?.findViewById(R.id.design_bottom_sheet) as FrameLayout
        val bottomSheetBehavior = BottomSheetBehavior.from(frameLayout)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        val layoutParams = frameLayout.layoutParams
        val displayMetrics = DisplayMetrics()
        (fragment.requireContext() as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        // 90% of the screen height. For example, 2000 px gives 1800, and half of that, 900, is
        // the peek height.
        val height = (displayMetrics.heightPixels * 90) / 100
        layoutParams.height = height
        frameLayout.layoutParams = layoutParams
        // With fit-to-contents off, the sheet keeps the fixed height set above and uses it for its
        // expanded, half-expanded and collapsed states.
        BottomSheetBehavior.from(frameLayout).isFitToContents = false
        BottomSheetBehavior.from(frameLayout).peekHeight = height / 2
        BottomSheetBehavior.from(frameLayout).isHideable = true
    }
}
