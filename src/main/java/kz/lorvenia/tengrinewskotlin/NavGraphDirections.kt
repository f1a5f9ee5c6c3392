package kz.lorvenia.tengrinewskotlin

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * Safe Args directions of the global actions of res/xml/nav_graph.xml (written by hand, as the
 * plugin would generate them).
 */
public class NavGraphDirections private constructor() {
  public companion object {
    public fun actionGlobalNavigationEditCategory(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_navigationEditCategory)
  }
}
