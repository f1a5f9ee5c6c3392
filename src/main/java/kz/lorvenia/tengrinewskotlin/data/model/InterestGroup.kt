/*
 * Titled group holding a replaceable list of interests, empty by default.
 */
package kz.lorvenia.tengrinewskotlin.data.model

data class InterestGroup(
       val id: Int = 0,
       val title: String = "",
       var interestList: List<Interest> = listOf()
)
