/*
 * Sends a platform back-invoked event to target by kind: 0 ApiService.handleBack, 1 a lambda, 2
 * StartableFragment.onStart, anything else Runnable.run.
 */
package app.backcallback

import android.window.OnBackInvokedCallback
import app.delegate.StartableFragment

class BackInvokedAdapter(
    private val kind: Int,
    private val target: Any,
) : OnBackInvokedCallback {
    override fun onBackInvoked() {
        when (kind) {
            0 -> (target as ApiService).handleBack()
            1 -> (target as () -> Any?).invoke()
            2 -> (target as StartableFragment).onStart()
            else -> (target as Runnable).run()
        }
    }
}
