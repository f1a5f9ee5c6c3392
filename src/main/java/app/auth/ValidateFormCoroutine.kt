/*
 * Checks the view model's name and phone and emits a ValidationError into errorChannel for each
 * failed check. If every check passes, it registers the user and, on success, requests an SMS. The
 * caller owns valid, which is only ever cleared here, so it must be true on entry.
 */
package app.auth

import androidx.lifecycle.viewModelScope
import app.core.Status
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.data.model.RegistrationRequest

suspend fun validateForm(viewModel: AuthViewModel, valid: Ref.BooleanRef) {
    val errorChannel = viewModel.errorChannel
    if (viewModel.name.isEmpty()) {
        valid.element = false
        // With no replay or buffer, emit suspends until current subscribers receive the error and
        // drops it when there are none.
        errorChannel.emit(ValidationError.ErrorEmptyName)
    }
    if (viewModel.phone.isEmpty()) {
        valid.element = false
        errorChannel.emit(ValidationError.ErrorEmptyPhone)
    } else if (viewModel.phone.length == 11) {
        valid.element = false
        errorChannel.emit(ValidationError.ErrorInValidPhone)
    }

    if (valid.element) {
        val data = RegistrationRequest(
            viewModel.phone,
            viewModel.name,
            viewModel.token
        )
        viewModel.viewModelScope.launch {
            val result = viewModel.repository.registration(data)
            val error = result.message ?: ""
            when (result.status) {
                Status.SUCCESS -> {
                    val response = result.data
                    if (response?.result == true) {
                        viewModel.requestSms(viewModel.phone)
                    } else {
                        // A result that is not true reports the server message, or an empty string
                        // when there is none.
                        viewModel.registrationError.value = error
                    }
                }
                Status.ERROR -> {
                    viewModel.registrationError.value = error
                }
                else -> {}
            }
        }
    }
}
