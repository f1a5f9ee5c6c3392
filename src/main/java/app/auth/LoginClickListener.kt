/*
 * Click listener for LoginFragment that, whatever its kind, posts false to completedFlow.
 */
package app.auth

import android.view.View
import kz.lorvenia.tengrinewskotlin.ui.auth.LoginFragment

class LoginClickListener(val fragment: LoginFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.viewModel.completedFlow.value = false
    }
}
