/*
 * Wraps a function as a lifecycle Observer that forwards every value to it.
 */
package app.home

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverWrapper(private val kind: Int, private val target: (Any?) -> kotlin.Unit) : Observer<Any?>,
    FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = target

    override fun onChanged(value: Any?) {
        target.invoke(value)
    }

    /**
     * Equality and hash follow the wrapped function, so two wrappers of one function count as the
     * same observer.
     */
    override fun equals(other: Any?): Boolean {
        return (other is Observer<*>) && other is FunctionAdapter && target == other.functionDelegate
    }

    override fun hashCode(): Int {
        return target.hashCode()
    }
}
