package app.core

import androidx.lifecycle.Observer
import app.auth.SmsConfirmResultHandler
import app.comments3.CommentsUiCallback
import app.di.viewmodel.BranchedCallback
import app.enums.StateObserver
import app.userprofile.ProfileStateObserver
import comments.ui.CommentsUiHandler
import comments.ui.ProfileUiHandler
import events.EventHandler
import handlers.ObservedValueHandler
import kotlin.jvm.internal.FunctionAdapter
import observers.StateChangeHandler
import profile.editor.FragmentCallback
import ui.menu.MenuStateHandler

/**
 * Observer that hands each value to `target`, cast to the interface picked by `type`. Types 1 and
 * 9 both use BranchedCallback, and any type outside 0..11 falls through to FragmentCallback.
 */
class DelegatingCallback(
    val target: kotlin.jvm.internal.k,
    val type: Int
) : Observer<Any?>, FunctionAdapter {

    /**
     * A `target` that does not implement the interface for its `type` throws ClassCastException on
     * the first value, not at construction.
     */
    override fun onChanged(value: Any?) {
        when (type) {
            0 -> (target as ObservedValueHandler).invoke(value)
            1 -> (target as BranchedCallback).invoke(value)
            2 -> (target as SmsConfirmResultHandler).invoke(value)
            3 -> (target as StateChangeHandler).invoke(value)
            4 -> (target as CommentsUiCallback).invoke(value)
            5 -> (target as ProfileStateObserver).invoke(value)
            6 -> (target as StateObserver).invoke(value)
            7 -> (target as MenuStateHandler).invoke(value)
            8 -> (target as EventHandler).invoke(value)
            9 -> (target as BranchedCallback).invoke(value)
            10 -> (target as CommentsUiHandler).invoke(value)
            11 -> (target as ProfileUiHandler).invoke(value)
            else -> (target as FragmentCallback).invoke(value)
        }
    }

    /**
     * Must keep the same type-to-interface mapping as onChanged, because equality and hashing
     * compare this delegate.
     */
    override fun getFunctionDelegate(): Function<*> {
        return when (type) {
            0 -> target as ObservedValueHandler
            1 -> target as BranchedCallback
            2 -> target as SmsConfirmResultHandler
            3 -> target as StateChangeHandler
            4 -> target as CommentsUiCallback
            5 -> target as ProfileStateObserver
            6 -> target as StateObserver
            7 -> target as MenuStateHandler
            8 -> target as EventHandler
            9 -> target as BranchedCallback
            10 -> target as CommentsUiHandler
            11 -> target as ProfileUiHandler
            else -> target as FragmentCallback
        }
    }

    /**
     * Two adapters wrapping the same function compare equal, so an observer can be found again
     * through a fresh wrapper.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
                other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
    }

    /**
     * Hashes the same delegate that equals compares, keeping the two consistent.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
