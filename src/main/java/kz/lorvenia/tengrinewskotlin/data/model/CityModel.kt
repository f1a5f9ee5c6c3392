/*
 * Holds a city name with its integer id; toString prints both.
 */
package kz.lorvenia.tengrinewskotlin.data.model

data class CityModel(
        var id: Int = 0,
        var city: String = ""
) {
        override fun toString(): String {
                return "CityModel(id=$id, city=$city)"
        }
}
