/*
 * Observer callbacks for SmsConfirmFragment. One kind enables the confirm state when the typed
 * code has exactly four characters. The other handles the confirmation result: after success it
 * saves the name and phone as the profile and then emits true on completedFlow; on failure it
 * shows the server message.
 */
package app.auth

import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.news.data.saveProfile
import app.util.AndroidUtils
import app.core.NetworkResult
import app.core.Status
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.data.model.ConfirmSmsResponse
import kz.lorvenia.tengrinewskotlin.ui.auth.SmsConfirmFragment

// kind 0 reacts to code input changes; any other kind handles the confirmation result
class SmsConfirmResultHandler(val fragment: SmsConfirmFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // This is an unchecked cast to a non-null String, so a null value throws here.
                val code = value as String
                fragment.updateConfirmState(code.length == 4)
            }
            else -> {
                val result = value as NetworkResult<*>
                when (result.status) {
                    Status.SUCCESS -> {
                        val response = result.data as ConfirmSmsResponse?
                        if (response != null && response.result) {
                            AndroidUtils.reportEvent("registration_success")
                            val viewModel = fragment.viewModel
                            viewModel.viewModelScope.launch {
                                // completedFlow fires only after saveProfile returns, so observers
                                // see the profile already stored.
                                viewModel.dataSource.saveProfile(Pair(viewModel.name, viewModel.phone))
                                viewModel.completedFlow.value = true
                            }
                        } else {
                            fragment.binding.inputLayout.error = response?.message
                            Toast.makeText(fragment.requireContext(), response?.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                    Status.ERROR -> {
                        Toast.makeText(fragment.requireContext(), result.message, Toast.LENGTH_SHORT).show()
                    }
                    else -> {}
                }
            }
        }
    }
}
