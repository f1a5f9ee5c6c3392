/*
 * Supplies the values that MainActivity creates lazily or on demand, with kind choosing which one.
 * It can inflate a binding that needs both a fragment container and a web view, or show one of two
 * snackbars whose actions run MainActionHandler kinds 0 and 1. It can also return a value read
 * from the lazily held nav host fragment, find the nav host fragment in its container, get
 * UpdateState from the activity's scope, or resolve HomeViewModel.
 */
package app.home

import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import app.core.showSnackbar
import app.di.KoinHelper
import app.ui.binding.FrameWebBinding
import app.update.UpdateState
import app.viewmodel.ViewModelFactory
import kotlin.jvm.internal.Lambda
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity

class MainLazyInitializer(private val activity: MainActivity, private val kind: Int) : Lambda<Any>(0),
    Function0<Any> {

    override fun invoke(): Any {
        // missingId records which required view was not found, so the exception can name it. It
        // starts as the container ID and switches to the web view ID once the container is found.
        var missingId = 2131296848
        when (kind) {
            0 -> {
                val view = activity.layoutInflater.inflate(2131492893, null, false)
                if ((com.bumptech.glide.d_2.j(view, 2131296848) as FragmentContainerView?) != null) {
                    missingId = 2131296865
                    val webView = com.bumptech.glide.d_2.j(view, 2131296865) as WebView?
                    if (webView != null) {
                        return FrameWebBinding(view as FrameLayout, webView)
                    }
                }
                // Reached when either view is absent. The message carries the resource name of the
                // first missing ID.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            1 -> {
                val root = activity.getBinding().root
                // Shows a snackbar on the root view and returns Unit. The action runs
                // MainActionHandler kind 0, and kind 2 below does the same with kind 1.
                showSnackbar(root, 2131951953, 2131951952, MainActionHandler(activity, 0))
                return kotlin.Unit
            }
            2 -> {
                val root = activity.getBinding().root
                showSnackbar(root, 2131951722, 2131951954, MainActionHandler(activity, 1))
                return kotlin.Unit
            }
            3 -> return (activity.navHostFragmentLazy.value as NavHostFragment).U()
            4 -> {
                // If the container holds no fragment, the null result fails the non-null cast and
                // throws.
                val fragment = activity.supportFragmentManager.findFragmentById(2131296848)
                return fragment as NavHostFragment
            }
            5 -> return KoinHelper.scopeOf(activity).get(null, UpdateState::class, null)
            else -> {
                // Any kind above 5 lands here and resolves HomeViewModel from the activity's
                // store, default creation extras and scope.
                val store = activity.viewModelStore
                val extras = activity.defaultViewModelCreationExtras
                val scope = KoinHelper.scopeOf(activity)
                val viewModelClass = HomeViewModel::class
                return ViewModelFactory.resolveViewModel(viewModelClass, store, extras, scope)
            }
        }
    }
}
