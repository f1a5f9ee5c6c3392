/*
 * Stores a coroutine context as a chain of nodes, each holding one element plus everything added
 * before it in `left`. Lookups walk from the newest node leftward, fold visits elements oldest
 * first, and removal rebuilds only the nodes in front of the removed one. Adding another context
 * folds its elements onto this chain through FoldOperation.combiner, and EmptyContext marks a
 * chain that has shrunk to nothing.
 */
package app.coroutine.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext

// A coroutine context containing two or more elements, stored as `left + element`,
// where `left` may itself be a CombinedContext.
class CombinedContext(
    @JvmField val element: CoroutineContext.Element,
    @JvmField val left: CoroutineContext
) : CoroutineContext, Serializable {

    /**
     * Folds `left` first, so the operation sees elements oldest first; for (A + B) + C it is
     * applied to A, then B, then C.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var cur: CombinedContext = this
        // Iterates instead of recursing, so a long chain does not deepen the call stack; the last
        // non-combined `left` answers the lookup itself.
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        // If this node holds the key, dropping it leaves exactly `left`.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // Nothing was removed, so the same instance is returned; FoldOperation detects
            // unchanged and empty results with ===.
            newLeft === left -> this
            // A single surviving element is returned bare rather than wrapped in a node.
            newLeft === EmptyContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // Counts elements: two for the innermost node, plus one for each further CombinedContext
        // on the left.
        fun size(context: CombinedContext): Int {
            var size = 2
            var cur = context.left
            while (true) {
                if (cur !is CombinedContext) return size
                ++size
                cur = cur.left
            }
        }

        if (
            other !is CombinedContext ||
            size(other) != size(this)
        ) return false
        // Equal sizes: every element of this context must be found in the other one.
        var cur: CombinedContext = this

        while (true) {
            if (other[cur.element.key] != cur.element) {
                return false
            }
            val next = cur.left
            if (next !is CombinedContext) {
                // The innermost `left` is cast to Element, so the chain must end in an element and
                // never in EmptyContext.
                val last = next as CoroutineContext.Element
                return other[last.key] == last
            }
            cur = next
        }
    }

    /**
     * The sum does not depend on element order, matching equals, which compares by key lookups.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun toString(): String =
        "[" + (fold<Any>("", FoldOperation.toStringFolder) as String) + "]"

    override fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyContext) {
            this
        } else {
            context.fold<Any>(this, FoldOperation.combiner) as CoroutineContext
        }
}
