/*
 * Implements a Boolean LiveData Observer that discards each value and exposes IgnoreBooleanLambda
 * as its function delegate.
 */
package app.news.observers

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class BooleanObserverAdapter : Observer<Boolean>, FunctionAdapter {

    // The observed value is ignored.
    override fun onChanged(value: Boolean) {
    }

    override fun getFunctionDelegate(): Function<*> = IgnoreBooleanLambda

    /**
     * Equal to any Observer and FunctionAdapter whose delegate equals IgnoreBooleanLambda,
     * consistent with hashCode below.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && IgnoreBooleanLambda == other.functionDelegate

    override fun hashCode(): Int = IgnoreBooleanLambda.hashCode()

}
