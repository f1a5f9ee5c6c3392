/*
 * Acts as the identity for context arithmetic: folding returns the initial value, lookups find
 * nothing, removal changes nothing, and adding a context returns that context. Other code compares
 * results against this object with === to detect an empty context.
 */
package app.coroutine.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext

// The coroutine context without elements.
object EmptyContext : CoroutineContext, Serializable {

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        initial

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = null

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = this

    override fun hashCode(): Int = 0

    override fun toString(): String = "EmptyCoroutineContext"

    override fun plus(context: CoroutineContext): CoroutineContext = context
}
