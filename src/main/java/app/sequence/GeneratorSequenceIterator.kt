package app.sequence

class GeneratorSequenceIterator(private val sequence: TransformSequence) : Iterator<Any> {
    private var nextValue: Any? = null

    // -2: not started, -1: next value not computed yet, 0: finished, 1: next value ready
    private var state = -2

    private fun computeNext() {
        // The first call runs source to get the seed; each later call feeds the previous value to
        // transform.
        val nextItem = if (state == -2) (sequence.source as () -> Any?)() else sequence.transform(nextValue!!)
        nextValue = nextItem
        // A null result ends the sequence, so no null is ever returned by next.
        state = if (nextValue == null) 0 else 1
    }

    override fun hasNext(): Boolean {
        if (state < 0) {
            computeNext()
        }
        return state == 1
    }

    override fun next(): Any {
        if (state < 0) {
            computeNext()
        }
        if (state == 0)
            throw NoSuchElementException()
        val result = nextValue as Any
        // nextValue is kept: the next call of transform needs it
        state = -1
        return result
    }
}
