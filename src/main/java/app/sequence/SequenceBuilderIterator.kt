package app.sequence

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume

class SequenceBuilderIterator<T : Any> : Iterator<T>, Continuation<Unit>  {
    private var nextValue: T? = null
    private var iterator: Iterator<T>? = null
    private var nextStep: Continuation<Unit>? = null

    // 0 - no value ready
    // 1 - values come from iterator, not checked yet
    // 2 - iterator has a next value
    // 3 - nextValue is ready
    // 4 -> done
    // 5 -> failure
    private var state = 0

    private fun exception(): RuntimeException =
        when (state) {
            5 -> IllegalStateException("Iterator has failed.")
            4 -> NoSuchElementException()
            else -> IllegalStateException("Unexpected state of the iterator: $state")
        }

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    override fun hasNext(): Boolean {
        while (true) {
            when (state) {
                0 -> {
                    // No value ready: resume the producer below
                }
                // Once the inner iterator runs dry it is dropped and the producer is resumed for
                // more values.
                1 -> if (iterator!!.hasNext()) {
                    state = 2
                    return true
                } else {
                    iterator = null
                }
                2, 3 -> return true
                4    -> return false
                else -> throw exception()
            }
            // state is 0 or 1 here; it counts as failed until the producer completes a step
            state = 5
            val step = nextStep!!
            nextStep = null
            // The producer runs until it hands over a value or completes; completion goes through
            // resumeWith.
            step.resume(Unit)
        }
    }

    override fun next(): T {
        when (state) {
            // After hasNext the state is 2 or 3, so this recursion goes at most one level deep.
            0, 1 -> return if (hasNext()) next() else throw NoSuchElementException()
            2    -> {
                // Back to 1 so that hasNext asks the inner iterator again before the next value.
                state = 1
                return iterator!!.next()
            }
            3    -> {
                state = 0
                val result = nextValue as T
                nextValue = null // clean-up the result
                return result
            }
            else -> throw exception()
        }
    }

    override fun resumeWith(result: Result<Unit>) {
        // A failed producer rethrows here and leaves state at 5, so later calls throw "Iterator
        // has failed."
        result.getOrThrow()
        state = 4
    }
}
