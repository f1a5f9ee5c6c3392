/*
 * Maps a rating string to its direction, with EMPTY for anything unrecognized.
 */
package kz.lorvenia.tengrinewskotlin.data.enums

enum class RateType(val type: String) {
    UP("up"),
    DOWN("down"),
    EMPTY("");

    companion object {
        fun stringToRateType(str: String): RateType {
            // Case-insensitive, so "UP" matches; "" and any other text give EMPTY.
            return when(str.lowercase()) {
                UP.type -> UP
                DOWN.type -> DOWN
                else -> EMPTY
            }
        }
    }
}
