/*
 * Supplies the two fold callbacks CombinedContext uses, chosen by `kind`: 0 builds the toString
 * text, and any other value merges one element into an accumulated context. The accumulator's type
 * follows `kind` (String or CoroutineContext), so each instance must be folded with a matching
 * initial value, or the cast fails.
 */
package app.coroutine.context

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.jvm.internal.Lambda

class FoldOperation(
    arity: Int,
    @JvmField val kind: Int
) : Lambda<Any>(arity), Function2<Any, CoroutineContext.Element, Any> {

    override fun invoke(acc: Any, element: CoroutineContext.Element): Any = when (kind) {
        0 -> {
            val s = acc as String
            // The first element gets no separator: folding A then B gives "A", then "A, B".
            if (s.isEmpty()) element.toString() else "$s, $element"
        }
        else -> {
            val context = acc as CoroutineContext
            // Removing the key first makes the added element replace any earlier one with the same
            // key.
            val removed = context.minusKey(element.key)
            if (removed === EmptyContext) {
                element
            } else {
                // The interceptor is kept as the outermost element.
                val interceptor = removed[ContinuationInterceptor]
                if (interceptor == null) {
                    CombinedContext(element, removed)
                } else {
                    val left = removed.minusKey(ContinuationInterceptor)
                    if (left === EmptyContext) {
                        CombinedContext(interceptor, element)
                    } else {
                        CombinedContext(interceptor, CombinedContext(element, left))
                    }
                }
            }
        }
    }

    companion object {
        // Joins the elements' strings with ", ".
        @JvmField
        val toStringFolder = FoldOperation(2, 0)

        // Adds each element to the accumulated context.
        @JvmField
        val combiner = FoldOperation(2, 1)
    }
}
