package keyboard

import android.app.Activity
import android.app.Application
import android.graphics.Rect
import android.os.Bundle
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import java.lang.ref.WeakReference

// The profile screen's keyboard watch (the parts of KeyboardVisibilityEvent that it builds), written from its caller.

/** Tells the callback when the keyboard opens or closes: on a layout pass the window's visible frame is short of its root by over 15 %. */
class KeyboardLayoutListener(private val activity: Activity, private val callback: (Boolean) -> Unit) : ViewTreeObserver.OnGlobalLayoutListener {
    private var wasOpen = false

    override fun onGlobalLayout() {
        val root = activity.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT).getChildAt(0).rootView
        val frame = Rect().also { root.getWindowVisibleDisplayFrame(it) }
        val isOpen = root.height - frame.height() > root.height * 0.15
        if (isOpen != wasOpen) {
            wasOpen = isOpen
            callback(isOpen)
        }
    }
}

/** Takes the listener off the activity's content view. */
class SimpleUnregistrar(activity: Activity, listener: ViewTreeObserver.OnGlobalLayoutListener) {
    private val view = WeakReference(activity.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT).getChildAt(0))
    private val listener = WeakReference(listener)

    fun unregister() {
        listener.get()?.let { view.get()?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
    }
}

/** Unregisters the listener, and itself, when the target activity is destroyed. */
class AutoActivityLifecycleCallback(
    private val unregistrar: SimpleUnregistrar,
    private val targetActivity: Activity,
    @Suppress("UNUSED_PARAMETER") activity: Activity
) : Application.ActivityLifecycleCallbacks {
    override fun onActivityDestroyed(activity: Activity) {
        if (activity === targetActivity) {
            unregistrar.unregister()
            activity.application.unregisterActivityLifecycleCallbacks(this)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
