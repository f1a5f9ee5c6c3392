/*
 * A single shared predicate that is true only for null elements.
 */
package app.sequence

class NullCheckFunction : (Any?) -> Boolean {
    override fun invoke(element: Any?) = element == null

    companion object {
        val NULL_CHECK = NullCheckFunction()
    }
}
