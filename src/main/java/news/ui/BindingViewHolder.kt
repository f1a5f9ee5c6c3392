package news.ui

import P0.a_2
import z0.k0_2

/**
 * The holder's item view is whatever bindingBase.b() returns.
 */
abstract class BindingViewHolder(bindingBase: a_2) : k0_2(bindingBase.b())
