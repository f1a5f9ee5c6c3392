package review

import android.app.Activity
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.testing.FakeReviewManager

/** The in-app review prompt's host: Play's FakeReviewManager (no Play Store behind it). */
class InAppReviewHelper(val activity: Activity) {
    val reviewManager: ReviewManager = FakeReviewManager(activity)
}
