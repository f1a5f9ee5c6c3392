/*
 * Runs one of four actions for MainActivity, chosen by kind, and always returns Unit. Kind 0
 * completes a pending update through the update manager's service connection and then unregisters
 * the install listener. Kind 1 starts an update check. Kind 2 opens a survey page in the web view
 * dialog. Any other kind loads a URL into the activity's web view.
 */
package app.home

import android.net.Uri
import android.util.Base64
import android.util.Log
import app.core.FunctionAdapter
import N4.KeyValuePair
import app.di.KoinHelper
import app.log.Logger
import app.nav.NavControllers
import app.result.ErrorResult
import app.tasks.TaskCompletionSource
import app.update.InstallTask
import app.update.UpdateHandler
import app.update.UpdateService
import app.web.WebViewModel
import kotlin.jvm.internal.Lambda
import kz.lorvenia.tengrinewskotlin.App
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.RateAppType
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity

class MainActionHandler(
    private val activity: MainActivity,
    private val kind: Int
) : Lambda<Any>(1),
    Function1<Any?, Any> {

    override fun invoke(arg: Any?): Any {
        // kind is fixed at construction. Kinds 0 and 1 ignore arg. Kind 2 needs a RateAppType and
        // every other kind needs a String, or the cast throws ClassCastException.
        when (kind) {
            0 -> {
                val drawer = activity.installManagerLazy.value as UpdateHandler

                val update = drawer.updateManager
                val name = update.context.packageName
                val mRemovedTabs = update.service
                val mTabsToFragments = mRemovedTabs.connection
                // With no connection, no task is posted. Status -9 is logged at error level when
                // the PlayCore tag allows it, and ErrorResult(-9) is passed to
                // NavControllers.fail.
                if (mTabsToFragments == null) {
                    val error = arrayOfNulls<Any>(1)
                    val status = -9
                    error[0] = status
                    val logger = UpdateService.logger

                    if (Log.isLoggable("PlayCore", 6)) {
                        Log.e("PlayCore", Logger.format(logger.tag, "onError(%d)", *error))
                    }
                    NavControllers.fail(ErrorResult(-9))
                } else {
                    val formatArgs = arrayOfNulls<Any>(1)
                    val formatStr = "completeUpdate(%s)"
                    formatArgs[0] = name

                    UpdateService.logger.info(formatStr, *formatArgs)
                    val taskSource = TaskCompletionSource()

                    val installTask = InstallTask(mRemovedTabs, taskSource, taskSource, name, 1)

                    // Both tasks share one completion source. The one posted to the connection's
                    // handler wraps the first, which holds the service and the package name.
                    val reorderTask = InstallTask(mTabsToFragments, taskSource, taskSource, installTask, 2)
                    mTabsToFragments.handler().post(reorderTask)
                }

                // This runs whether or not completion was posted. The listener is removed while
                // holding the update manager's lock and then the registry's lock, in that order,
                // and the registry is refreshed while both are held.
                val listener = drawer.installListener
                if (listener != null) {
                    val mDrawerLayout = drawer.updateManager
                    synchronized(mDrawerLayout) {
                        val registry = mDrawerLayout.listenerRegistry
                        synchronized(registry) {
                            registry.logger.info("unregisterListener")
                            registry.listeners.remove(listener)
                            registry.refresh()
                        }
                    }
                }

                return kotlin.Unit
            }
            1 -> {
                val viewModel = activity.installManagerLazy.value as UpdateHandler

                // Wraps MainActivity.checkForPendingInstall as a callback value, which is passed
                // to checkForUpdate together with the activity's result launcher.
                val adapter0 = FunctionAdapter(
                    0,
                    activity,
                    MainActivity::class.java,
                    "checkForPendingInstall",
                    "checkForPendingInstall()V",
                    0,
                    1
                )
                val launcher = activity.resultLauncher

                viewModel.checkForUpdate(adapter0, launcher)

                return kotlin.Unit
            }
            2 -> {
                val type = arg as RateAppType
                // The token is App.instance.defaultText as UTF-8 bytes, Base64-encoded with
                // NO_WRAP and then URI-encoded so that '+', '/' and '=' survive in the query. For
                // example, an id of 3 gives ?id=3&remember_token= followed by the encoded text.
                val url =
                    "https://portal.example/api3/user/survey/?id=${type.id}&remember_token=${
                        App.instance.defaultText.toByteArray(Charsets.UTF_8)
                            .let { Uri.encode(Base64.encodeToString(it, Base64.NO_WRAP)) }
                    }"

                val viewModel = activity.thirdLazy.value as WebViewModel
                // Navigates through the web view model to the web view dialog action, passing the
                // URL under the key webViewUrl.
                KoinHelper.navigate(
                    viewModel,
                    R.id.action_global_webViewDialog,
                    com.bumptech.glide.e_2.c(
                        KeyValuePair("webViewUrl", url)
                    )
                )

                return kotlin.Unit
            }
            else -> {
                // Loads the given string unchanged, without building a URL as kind 2 does.
                val url = arg as String

                val currentBinding = activity.getBinding()
                currentBinding.webView.loadUrl(url)

                return kotlin.Unit
            }
        }
    }

}
