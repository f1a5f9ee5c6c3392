package app.sequence

/**
 * Returns a sequence which invokes the function to calculate the next value based on the previous one on each iteration
 * until the function returns `null`.
 *
 * The sequence can be iterated multiple times, each time starting with [seed].
 * If [nextFunction] depends on some mutable state, then that state need to be reset before every iteration.
 */
fun <T : Any> generateSequence(seed: T?, nextFunction: (T) -> T?): Sequence<T> =
    if (seed == null) emptySequence() else TransformSequence(
        { seed },
        nextFunction as (Any?) -> Any?
    ) as Sequence<T>

/**
 * Wraps this iterator so it can be iterated only once.
 *
 * Repeated attempt to iterate it again throws [IllegalStateException].
 */
fun <T> Iterator<T>.asSequence(): Sequence<T> = Sequence({ this }).constrainOnce()

/**
 * Kind 1 makes the inner sequence iterate through map.
 */
fun mapSequence(sequence: Sequence<Any?>, transform: (Any?) -> Any?): Sequence<Any?> = TransformSequence(sequence, transform, 1)

fun Sequence<Any?>.toList(): List<Any?> = iterator().let { iterator ->
    if (!iterator.hasNext()) emptyList()
    else {
        // The first element is read on its own so a one-element sequence becomes listOf(first)
        // without a growing list.
        val first = iterator.next()
        if (!iterator.hasNext()) listOf(first)
        else {
            with(mutableListOf<Any?>(first)) {
                while (iterator.hasNext()) add(iterator.next())
                this
            }
        }
    }
}


/**
 * Empty input gives emptySet and a single element gives setOf; otherwise the LinkedHashSet keeps
 * first-seen order and drops duplicates.
 */
fun Sequence<Any?>.toSet(): Set<Any?> {
    val iterator = iterator()
    if (!iterator.hasNext()) {
        return emptySet()
    }

    val firstValue: Any? = iterator.next()
    if (!iterator.hasNext()) {
        return setOf(firstValue)
    }
    val activeSet: MutableSet<Any?> = LinkedHashSet()
    activeSet.add(firstValue)
    while (iterator.hasNext()) {
        activeSet.add(iterator.next())
    }
    return activeSet
}


/**
 * Returns the first element yielded by this sequence or `null` if the sequence is empty.
 */
fun firstOrNull(sequence: Sequence<Any?>): Any? = sequence.iterator().run { if (hasNext()) next() else null }
