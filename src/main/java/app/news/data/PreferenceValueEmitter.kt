package app.news.data

import kotlin.coroutines.coroutineContext
import kz.lorvenia.tengrinewskotlin.data.enums.OnboardingType
import kz.lorvenia.tengrinewskotlin.data.enums.SizeTypes
import kz.lorvenia.tengrinewskotlin.data.model.Language
import v0.N0_2

/**
 * Collector that converts each received value and passes the result on to [downstream];
 * [index] selects which conversion is applied.
 */
class PreferenceValueEmitter(
    @JvmField val downstream: n5.m_2<Any?>,
    @JvmField val index: Int
) : n5.m_2<Any?> {

    override suspend fun a(value: Any?) {
        when (index) {
            0 -> downstream.a((value as e0.b_2).c(PreferenceKeys.lastAnswersRequestDate) as String? ?: "")
            1 -> downstream.a((value as e0.b_2).c(PreferenceKeys.token) as String? ?: "")
            2 -> downstream.a((value as e0.b_2).c(PreferenceKeys.firebaseToken) as String? ?: "")
            3 -> downstream.a((value as e0.b_2).c(PreferenceKeys.userPhone) as String? ?: "")
            4 -> downstream.a((value as e0.b_2).c(PreferenceKeys.lastCity) as Int? ?: 0)
            // A missing theme yields -1, while other missing integers yield 0.
            5 -> downstream.a((value as e0.b_2).c(PreferenceKeys.appTheme) as Int? ?: -1)
            6 -> downstream.a((value as e0.b_2).c(PreferenceKeys.lastSeenNtf) as Int? ?: 0)
            // A missing onboarding number falls back to Main's number before the lookup.
            7 -> downstream.a(
                OnboardingType.Companion.getByNumber(
                    (value as e0.b_2).c(PreferenceKeys.lastPassedOnboarding) as Int?
                        ?: OnboardingType.Main.number
                )
            )
            // A missing first-time flag counts as true, while the other flags below default to
            // false.
            8 -> downstream.a((value as e0.b_2).c(PreferenceKeys.userFirstTime) as Boolean? ?: true)
            9 -> downstream.a((value as e0.b_2).c(PreferenceKeys.isInterestsFilled) as Boolean? ?: false)
            10 -> downstream.a((value as e0.b_2).c(PreferenceKeys.onboardingPassed) as Boolean? ?: false)
            11 -> {
                val size = (value as e0.b_2).c(PreferenceKeys.newsSize) as String? ?: SizeTypes.Normal.size
                // Unknown sizes fall back to Normal
                val sizeType = when (size) {
                    SizeTypes.Normal.size -> SizeTypes.Normal
                    SizeTypes.Small.size -> SizeTypes.Small
                    SizeTypes.Big.size -> SizeTypes.Big
                    else -> SizeTypes.Normal
                }
                downstream.a(sizeType)
            }
            // A missing language key yields "ru".
            12 -> downstream.a(Language((value as e0.b_2).c(PreferenceKeys.language) as String? ?: "ru"))
            13 -> {
                val pagingData = value as N0_2<*>
                // A fresh set is created for each received value, so items are tracked only within
                // that one emission's flow and not across emissions.
                val seenItems = LinkedHashSet<Any?>()
                val itemFilter = SeenItemsFilter(seenItems, null)
                val filtered = FlowOperator(pagingData.a, 6, itemFilter)
                downstream.a(N0_2(filtered, pagingData.b, pagingData.c, v0.a_2.g))
            }
            14 -> {
                val state = value as a0.Z_2<*>
                // A failed state rethrows its own cause, and the two other non-data states always
                // throw IllegalStateException, so only a data state reaches the downstream.
                val data = when (state) {
                    is a0.S_2 -> throw state.b
                    is a0.d_2 -> state.b
                    is a0.P_2, is a0.a0_2 -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                }
                downstream.a(data)
            }
            15 -> {
                // Stop if the collecting coroutine has been cancelled
                k5.x_2.h(coroutineContext)
                downstream.a(value)
            }
            // Null values are skipped, so the downstream only ever receives non-null values.
            16 -> value?.let { downstream.a(it) }
            17 -> {
                val pageState = value as v0.U_2<*>
                val stateFlow = pageState.b.b as n5.a0_2<*>
                val combined = n5.v_2(v0.T_2(pageState, null), stateFlow)
                val completing = n5.t_2(combined, a0.p_2(pageState, null, 1))
                val source = pageState.a
                downstream.a(N0_2(completing, source.b, source.c, A0.P_2(27, pageState)))
            }
            else -> {
                // Every index above 17 lands here and is treated as a pair. A null second element
                // is dropped rather than forwarded.
                val pairedValue = (value as N4.f_2<*, *>).b
                if (pairedValue != null) {
                    downstream.a(pairedValue)
                }
            }
        }
    }
}
