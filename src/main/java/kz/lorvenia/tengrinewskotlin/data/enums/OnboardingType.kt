/*
 * Numbers the onboarding steps from 1 to 5, each with title and message resources; Passed uses -1
 * everywhere.
 */
package kz.lorvenia.tengrinewskotlin.data.enums

enum class OnboardingType(val titleRes: Int, val messageRes: Int, val number: Int) {
    Main(2131951916, 2131951911, 1),
    News(2131951918, 2131951913, 2),
    ForYou(2131951915, 2131951910, 3),
    Discussion(2131951914, 2131951909, 4),
    MenuProfile(2131951917, 2131951912, 5),
    Passed(-1, -1, -1),;

    companion object {
        /**
         * -1 returns Passed; unknown numbers such as 0 or 6 fall back to Main.
         */
        fun getByNumber(number: Int) =
            OnboardingType.entries.firstOrNull { it.number == number } ?: Main
    }
}
