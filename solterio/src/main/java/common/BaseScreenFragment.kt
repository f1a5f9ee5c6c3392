package common

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * The release's base of its screens (common.BaseFragment, base.BaseFragment, ui.BaseFragment; BaseScreenFragment,
 * BaseTravelFragment…): a Fragment, with the network check the screens call as their own.
 */
open class BaseFragment : Fragment() {
    fun isNetworkAvailable(context: Context): Boolean = utils.isNetworkAvailable(context)
}

typealias BaseScreenFragment = BaseFragment
