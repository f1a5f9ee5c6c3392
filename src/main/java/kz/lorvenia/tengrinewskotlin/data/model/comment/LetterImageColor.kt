package kz.lorvenia.tengrinewskotlin.data.model.comment

import kz.lorvenia.tengrinewskotlin.R

/**
 * Colour resource of a commenter's letter avatar: the same name always gets the same colour.
 */
fun letterImageColor(name: String): Int {
    val colors = intArrayOf(R.color.mix, R.color.sport, R.color.travel, R.color.auto, R.color.guide, R.color.edu)
    return colors[Math.floorMod(name.hashCode(), colors.size)]
}
