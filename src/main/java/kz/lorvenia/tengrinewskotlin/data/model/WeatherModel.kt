/*
 * Holds one weather entry as mutable fields, each defaulting to zero or an empty string.
 */
package kz.lorvenia.tengrinewskotlin.data.model

data class WeatherModel (
    var currentCity : Int = 0,
    var icon : String = "",
    var date : String = "",
    var temperature : String = "",
    var iBala : String = "",
    var text : String = "",
    var title : String = "",
    var image : String = ""
)
