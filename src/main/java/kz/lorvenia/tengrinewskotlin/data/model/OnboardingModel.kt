/*
 * Wraps one image as an Int drawable resource id.
 */
package kz.lorvenia.tengrinewskotlin.data.model

data class OnboardingModel(
    val imageDrawable:Int
)
