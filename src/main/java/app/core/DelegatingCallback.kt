/*
 * Adapts a stored function to LiveData's Observer. onChanged passes each value to target through
 * the cast that type selects. getFunctionDelegate exposes that same target, so equals and hashCode
 * compare adapters by the function they wrap, and two adapters around one function are equal and
 * hash alike.
 */
package app.core

import androidx.lifecycle.Observer
import androidx.paging.CombinedLoadStates
import app.auth.SmsConfirmResultHandler
import app.di.viewmodel.BranchedCallback
import app.userprofile.ProfileStateObserver
import kotlin.jvm.internal.FunctionAdapter
import profile.editor.FragmentCallback
import ui.menu.MenuStateHandler

/**
 * Observer that hands each value to `target`, cast to the interface picked by `type`. Types 1 and
 * 9 both use BranchedCallback, and any type outside 0..11 falls through to FragmentCallback. The
 * other types take a plain one-argument function.
 */
class DelegatingCallback(
    val target: Function<*>,
    val type: Int
) : Observer<Any?>, FunctionAdapter {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (type) {
            // A target that does not implement its type's interface throws ClassCastException
            // here, at the first value rather than at construction.
            0 -> (target as (Any?) -> Any?).invoke(value)
            1 -> (target as BranchedCallback).invoke(value)
            2 -> (target as SmsConfirmResultHandler).invoke(value)
            3 -> (target as (Any?) -> Any?).invoke(value)
            4 -> (target as (Any?) -> Any?).invoke(value)
            // Only type 5 also casts the value, so anything other than CombinedLoadStates throws
            // before the handler runs.
            5 -> (target as ProfileStateObserver).invoke(value as CombinedLoadStates)
            6 -> (target as (Any?) -> Any?).invoke(value)
            7 -> (target as MenuStateHandler).invoke(value)
            8 -> (target as (Any?) -> Any?).invoke(value)
            9 -> (target as BranchedCallback).invoke(value)
            10 -> (target as (Any?) -> Any?).invoke(value)
            11 -> (target as (Any?) -> Any?).invoke(value)
            else -> (target as FragmentCallback).invoke(value)
        }
    }

    override fun getFunctionDelegate(): Function<*> {
        // Every branch returns target unchanged; the casts only make a mismatched type fail here
        // as well.
        return when (type) {
            0 -> target
            1 -> target as BranchedCallback
            2 -> target as SmsConfirmResultHandler
            3 -> target
            4 -> target
            5 -> target as ProfileStateObserver
            6 -> target
            7 -> target as MenuStateHandler
            8 -> target
            9 -> target as BranchedCallback
            10 -> target
            11 -> target
            else -> target as FragmentCallback
        }
    }

    /**
     * Any Observer that is also a FunctionAdapter with an equal delegate matches, even one of
     * another class. Type is not compared, so types 0 and 3 wrapping one function are equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
                other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
