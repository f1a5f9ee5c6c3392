package common

import androidx.fragment.app.Fragment

/** The release's base of its screens (common.BaseFragment, base.BaseFragment, ui.BaseFragment; BaseScreenFragment…): a Fragment. */
open class BaseFragment : Fragment()

typealias BaseScreenFragment = BaseFragment
