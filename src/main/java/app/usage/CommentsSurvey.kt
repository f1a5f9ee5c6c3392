/*
 * Decides whether to show the comments survey for one user, using counters kept per user in the
 * shared "RalraviaPrefs" file.
 */
package app.usage

import android.content.Context
import android.content.SharedPreferences
import java.util.Calendar
import java.util.Date

class CommentsSurvey(context: Context, val userId: String) {
    val prefs: SharedPreferences = context.getSharedPreferences(
        "RalraviaPrefs",
        Context.MODE_PRIVATE
    )

    /**
     * Returns true only when the user has at least five recorded transitions and the last survey
     * is older than four months. When it returns true, it resets the counter and stamps the
     * current time, so the next call returns false.
     */
    fun shouldShowSurvey(): Boolean {
        val lastSurveyKey = "last_comments_survey_date_$userId"
        // A user who has never been surveyed reads 0L, which is the epoch, so the date check
        // passes.
        val lastSurveyDate = prefs.getLong(lastSurveyKey, 0L)
        val transitionCount = prefs.getInt("comments_transition_count_$userId", 0)
        val now = Date()
        // Subtracting four months from now gives the cutoff. Any stored date before it counts as
        // stale.
        val fourMonthsAgo = Calendar.getInstance().apply { add(Calendar.MONTH, -4) }.time

        if (transitionCount >= 5 && Date(lastSurveyDate).before(fourMonthsAgo)) {
            // Both resets happen before returning true, so repeated calls show the survey only
            // once per cycle.
            prefs.edit().putInt("comments_transition_count_$userId", 0).apply()
            prefs.edit().putLong("last_comments_survey_date_$userId", now.time).apply()
            return true
        }

        return false
    }
}
