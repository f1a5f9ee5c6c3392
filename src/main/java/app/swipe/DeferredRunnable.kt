/*
 * A Runnable with two modes, picked by constructor. One follows a swipe-dismiss settle frame by
 * frame and may notify the dismiss listener at the end. The other hands one lifecycle event to a
 * registry at most once.
 */
package app.swipe

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import com.google.android.material.behavior.SwipeDismissBehavior

class DeferredRunnable private constructor(private val kind: Int, private val first: Any, private val second: Any, private var posted: Boolean) : Runnable {
    /**
     * Here posted holds the consume flag. The dismiss listener is called only if it was true.
     */
    constructor(behavior: SwipeDismissBehavior<*>, child: View, consume: Boolean) : this(0, behavior, child, consume)

    constructor(registry: LifecycleRegistry, event: Lifecycle.Event) : this(1, registry, event, false)

    override fun run() {
        when (kind) {
            0 -> {
                val muji = first as SwipeDismissBehavior<*>
                val drag = muji.a
                val child = second as View
                // Keep re-posting while the drag helper is still settling
                if (drag != null && drag.continueSettling(true)) {
                    child.postOnAnimation(this)
                } else if (posted) {
                    val listener = muji.b
                    if (listener != null) {
                        listener.onDismiss(child)
                    }
                }
            }
            else -> {
                val swipe = first as LifecycleRegistry
                // Dispatch the event only once
                if (!posted) {
                    swipe.handleLifecycleEvent(second as Lifecycle.Event)
                    // Mode 0 never changes posted, so every one of its runs checks settling again.
                    posted = true
                }
            }
        }
    }
}
