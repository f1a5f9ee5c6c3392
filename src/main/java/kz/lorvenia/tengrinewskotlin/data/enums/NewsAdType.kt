/*
 * Picks the ad slot for a position in the news list; each slot carries an id string and a banner
 * URL.
 */
package kz.lorvenia.tengrinewskotlin.data.enums

enum class NewsAdType(val str: String, val url: String) {
    TOP("top", "https://media-portal.example/api2/getBanner/?id=top"),
    AFTER_SIX("after6", "https://media-portal.example/api2/getBanner/?id=after6"),
    AFTER_TEN("", "https://media-portal.example/api3/get_spec_banner/html/"),
    AFTER_EACH_TEN("after10", "https://media-portal.example/api2/getBanner/?id=after10"),
    LAST("last", ""),
    EMPTY("", "");

    companion object {
        /**
         * Order matters: 10 is tested before the modulo rule. For example, 0 gives TOP, 7
         * AFTER_SIX, 10 AFTER_TEN only when onLoadApi is true, 20 AFTER_EACH_TEN and 5 EMPTY; LAST
         * is never returned.
         */
        fun getAdTypeForPosition(position: Int, onLoadApi: Boolean? = false): NewsAdType {
            return when {
                position == 0 -> TOP
                position == 7 -> AFTER_SIX
                position == 10 -> if (onLoadApi == true) AFTER_TEN else AFTER_EACH_TEN
                position % 10 == 0 -> AFTER_EACH_TEN
                else -> EMPTY
            }
        }
    }
}
