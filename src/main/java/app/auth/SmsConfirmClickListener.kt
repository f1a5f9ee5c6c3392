/*
 * Handles clicks for SmsConfirmFragment, with one listener per kind. The confirm kind checks the
 * typed code, then sends it with the view model's token to the repository, passing a Base64 copy
 * of the token alongside, and posts the result to confirmSmsCall for an observer. The other kinds
 * pop the back stack, reset completion, or resend the SMS to the stored phone.
 */
package app.auth

import android.util.Base64
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.model.ConfirmSmsRequest
import kz.lorvenia.tengrinewskotlin.ui.auth.SmsConfirmFragment

// kind selects the action: 0 confirm code, 1 go back, 2 reset completion, otherwise resend SMS
class SmsConfirmClickListener(val fragment: SmsConfirmFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val correctCode = fragment.binding.inputField.text.toString().trim()
                if (correctCode.isEmpty()) {
                    fragment.binding.inputLayout.error = fragment.getString(R.string.enter_correct_code)
                } else if (correctCode.length != 4) {
                    fragment.binding.inputLayout.error = fragment.getString(R.string.error_sms_4_digit_dynamic)
                } else {
                    val viewModel = fragment.viewModel
                    val token = viewModel.token
                    val tokenByte = token.toByteArray()
                    // NO_WRAP keeps the encoded token on one line, with no trailing newline.
                    val encoded = Base64.encodeToString(tokenByte, Base64.NO_WRAP)
                    val data = ConfirmSmsRequest(
                        correctCode,
                        token
                    )
                    viewModel.viewModelScope.launch {
                        viewModel.confirmSmsCall.value =
                            viewModel.repository.confirmSms(data, encoded)
                    }
                }
            }
            1 -> {
                fragment.findNavController().popBackStack()
            }
            2 -> {
                fragment.viewModel.completedFlow.value = false
            }
            else -> {
                fragment.viewModel.requestSms(fragment.viewModel.phone)
            }
        }
    }
}
