/*
 * Turns each value from one upstream flow into zero or one emission to downstream, using a
 * conversion fixed by the index given at construction. Indices 0 to 12 read one DataStore
 * preference and use a default when the key is absent, 13 filters a page stream, and the rest
 * forward values with a cancellation check or null check. The index never changes, so the caller
 * must pair each instance with an upstream of the matching type.
 */
package app.news.data

import androidx.datastore.preferences.core.Preferences
import androidx.paging.PagingData
import androidx.paging.filter
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext
import kz.lorvenia.tengrinewskotlin.data.enums.OnboardingType
import kz.lorvenia.tengrinewskotlin.data.enums.SizeTypes
import kz.lorvenia.tengrinewskotlin.data.model.Language
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel

/**
 * Collector that converts each received value and passes the result on to [downstream];
 * [index] selects which conversion is applied.
 */
class PreferenceValueEmitter(
    @JvmField val downstream: FlowCollector<Any?>,
    @JvmField val index: Int
) : FlowCollector<Any?> {

    /**
     * The casts are not checked by the compiler, so an upstream of the wrong type for this index
     * throws ClassCastException here.
     */
    override suspend fun emit(value: Any?) {
        when (index) {
            // Missing string keys become an empty string, so indices 0 to 3 never emit null.
            0 -> downstream.emit((value as Preferences)[PreferenceKeys.lastAnswersRequestDate] as String? ?: "")
            1 -> downstream.emit((value as Preferences)[PreferenceKeys.token] as String? ?: "")
            2 -> downstream.emit((value as Preferences)[PreferenceKeys.firebaseToken] as String? ?: "")
            3 -> downstream.emit((value as Preferences)[PreferenceKeys.userPhone] as String? ?: "")
            4 -> downstream.emit((value as Preferences)[PreferenceKeys.lastCity] as Int? ?: 0)
            // An absent theme yields -1, unlike the 0 default used for the city and notification
            // values.
            5 -> downstream.emit((value as Preferences)[PreferenceKeys.appTheme] as Int? ?: -1)
            6 -> downstream.emit((value as Preferences)[PreferenceKeys.lastSeenNtf] as Int? ?: 0)
            // When nothing is stored, the Main type's number is looked up, so the result starts
            // from Main.
            7 -> downstream.emit(
                OnboardingType.Companion.getByNumber(
                    (value as Preferences)[PreferenceKeys.lastPassedOnboarding] as Int?
                        ?: OnboardingType.Main.number
                )
            )
            // A missing first-time flag reads as true, while the flags for indices 9 and 10
            // default to false.
            8 -> downstream.emit((value as Preferences)[PreferenceKeys.userFirstTime] as Boolean? ?: true)
            9 -> downstream.emit((value as Preferences)[PreferenceKeys.isInterestsFilled] as Boolean? ?: false)
            10 -> downstream.emit((value as Preferences)[PreferenceKeys.onboardingPassed] as Boolean? ?: false)
            11 -> {
                val size = (value as Preferences)[PreferenceKeys.newsSize] as String? ?: SizeTypes.Normal.size
                // Unknown sizes fall back to Normal
                val sizeType = when (size) {
                    SizeTypes.Normal.size -> SizeTypes.Normal
                    SizeTypes.Small.size -> SizeTypes.Small
                    SizeTypes.Big.size -> SizeTypes.Big
                    else -> SizeTypes.Normal
                }
                downstream.emit(sizeType)
            }
            // An absent language key becomes a Language built from "ru".
            12 -> downstream.emit(Language((value as Preferences)[PreferenceKeys.language] as String? ?: "ru"))
            13 -> {
                val pagingData = value as PagingData<MainNewsModel>
                // A new set is made for every PagingData received, so items seen in one emission
                // are not carried into the next.
                val seenItems = LinkedHashSet<Any?>()
                val itemFilter = UniqueNewsFilter(seenItems, null) as suspend (MainNewsModel) -> Boolean
                downstream.emit(pagingData.filter(itemFilter))
            }
            // 14 and 17 were DataStore's and Paging's own state collectors, merged into this class;
            // their state types are internal to those libraries and nothing here selects them.
            14, 17 -> throw IllegalStateException("Unsupported emitter $index")
            15 -> {
                // Stop if the collecting coroutine has been cancelled
                coroutineContext.ensureActive()
                downstream.emit(value)
            }
            // Null values are dropped rather than forwarded.
            16 -> value?.let { downstream.emit(it) }
            else -> {
                // Every index outside 0 to 17, negatives included, reaches this branch and needs a
                // Pair; Pair(1, 5) emits 5, while Pair(1, null) emits nothing.
                val pairedValue = (value as Pair<*, *>).second
                if (pairedValue != null) {
                    downstream.emit(pairedValue)
                }
            }
        }
    }
}
