/*
 * Holds the fields of one live item as read-only values, with no parcelling or other behaviour.
 */
package kz.lorvenia.tengrinewskotlin.data.model

class LiveModel(
    val announce:String,
    val end: String,
    val id:Int,
    val image:String,
    val start:String,
    val status:Int,
    val title: String,
    val video: String

)
