/*
 * Observer callback for LoginFragment. One kind toasts a message string. The other reacts to the
 * SMS request result: on success it navigates to SMS confirmation, and it toasts the server's or
 * the error's message.
 */
package app.auth

import android.widget.Toast
import androidx.navigation.fragment.findNavController
import app.core.NetworkResult
import app.core.Status
import app.di.KoinHelper.navigate
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.model.GetSmsResponse
import kz.lorvenia.tengrinewskotlin.ui.auth.LoginFragment

// kind 0 shows a message; any other kind handles the SMS request result
class LoginResultHandler(val fragment: LoginFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val message = value as String?
                Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
            }
            else -> {
                // A null value leaves the status null and falls into the empty else branch.
                val result = value as NetworkResult<*>?
                when (result?.status) {
                    Status.SUCCESS -> {
                        val response = result?.data as GetSmsResponse?
                        val success = response?.result.toBoolean()
                        // Success holds only when result reads "true", ignoring case. A null
                        // response or result gives false.
                        if (success) {
                            // Navigation comes before the toast, and the message is shown in both
                            // branches.
                            navigate(fragment.findNavController(), R.id.smsConfirmFragment)
                            Toast.makeText(fragment.requireContext(), response?.message, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(fragment.requireContext(), response?.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                    Status.ERROR -> {
                        Toast.makeText(fragment.requireContext(), result?.message, Toast.LENGTH_SHORT).show()
                    }
                    else -> {}
                }
            }
        }
    }
}
