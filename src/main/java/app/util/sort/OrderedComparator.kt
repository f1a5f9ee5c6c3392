/*
 * Orders comparables in natural order when order is 0 and in reverse for any other value. reversed
 * returns the shared instance for the opposite direction instead of wrapping this one.
 */
package app.util.sort

class OrderedComparator(
    private val order: Int
) : Comparator<Comparable<Any>> {

    companion object {
        val ASCENDING = OrderedComparator(0)
        val DESCENDING = OrderedComparator(1)
    }

    override fun compare(a: Comparable<Any>, b: Comparable<Any>) =
        when (order) {
            0 -> a.compareTo(b)
            else -> b.compareTo(a)
        }

    override fun reversed(): Comparator<Comparable<Any>> =
        when (order) {
            0 -> DESCENDING
            else -> ASCENDING
        }
}
