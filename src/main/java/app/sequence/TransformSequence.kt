/*
 * Exposes a source as a sequence whose iterator depends on kind: it filters or maps a source
 * sequence, or otherwise generates values through GeneratorSequenceIterator.
 */
package app.sequence

class TransformSequence(
    val source: Any?,
    val transform: (Any?) -> Any?,
    private val kind: Int) : Sequence<Any?> {

    constructor(source: () -> Any?, transform: (Any?) -> Any?) : this(source, transform, 2)

    // kind: 0 filtering, 1 transforming, 2 generating from an initial value
    @Suppress("UNCHECKED_CAST")
    override fun iterator(): Iterator<Any?> = when (kind) {
        // Here transform must return a Boolean, or the cast throws.
        0    -> (source as Sequence<Any?>).filter { transform(it) as Boolean }.iterator()
        1    -> (source as Sequence<Any?>).map(transform).iterator()
        else -> GeneratorSequenceIterator(this)
    }

}
