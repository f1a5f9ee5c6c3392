/*
 * When not subscribed, requests the NPS survey through surveyChannel and records the current time
 * under an NPS-keyed preference; otherwise it only sets rateAppType to NPS.
 */
package app.home

import kz.lorvenia.tengrinewskotlin.data.enums.RateAppType

fun HomeViewModel.rateAppSurvey(showDialog: Boolean) {
    if (!isSubscribed) {
        surveyChannel.tryEmit(RateAppType.NPS)

        val currentDate = System.currentTimeMillis()
        with(preferences) {
            val editor = editor
            editor.putLong("IS_SURVEY_NEEDED_" + RateAppType.NPS.name, currentDate)
            editor.commit()
        }

    } else {
        rateAppType = RateAppType.NPS
    }
}
