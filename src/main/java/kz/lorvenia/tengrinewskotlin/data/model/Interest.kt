/*
 * Interest with a numeric id and a name, defaulting to 0 and empty.
 */
package kz.lorvenia.tengrinewskotlin.data.model

data class Interest(
        val id: Int = 0,
        val name: String = ""
)
