/*
 * Wraps a mutable list of cities that starts empty.
 */
package kz.lorvenia.tengrinewskotlin.data.model

data class CityList(
        var list: MutableList<CityModel> = mutableListOf()
)
