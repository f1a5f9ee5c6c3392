package foryou.support

import androidx.lifecycle.ViewModel

/**
 * View model of BottomWebViewFragment; the page keeps no state of its own beyond its arguments.
 */
class BottomWebViewModel : ViewModel()
