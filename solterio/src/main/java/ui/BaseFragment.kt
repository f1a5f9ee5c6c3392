package ui

/** The screens' base under the name the favourites screen (Java) extends. */
open class BaseFragment : common.BaseFragment()
