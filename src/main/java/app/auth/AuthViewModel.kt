/*
 * Holds the sign-up state that the login and SMS-confirmation screens share: the typed name, the
 * phone, a token, and the LiveData and flow channels through which network results, registration
 * errors, validation errors and completion reach the UI. Helper classes read and write its public
 * fields directly and launch their own work in its viewModelScope.
 */
package app.auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.NetworkResult
import app.core.SingleLiveEvent
import app.news.data.ConfigHolder
import app.news.data.SettingsRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.data.model.ConfirmSmsResponse
import kz.lorvenia.tengrinewskotlin.data.model.GetSmsRequest
import kz.lorvenia.tengrinewskotlin.data.model.GetSmsResponse

class AuthViewModel(val repository: ConfigHolder, val dataSource: SettingsRepository): ViewModel() {

    var loading = false
    var sending = false
    // Input validity, kept by the login screen's listeners; the login button is enabled only when both hold.
    var phoneValid = false
    var nameValid = false
    var registered = false
    var token = ""
    var phone = ""
    var name = ""
    val confirmSmsCall = MutableLiveData<NetworkResult<ConfirmSmsResponse>>()
    val getSmsCall = SingleLiveEvent<NetworkResult<GetSmsResponse>>()
    val registrationError = MutableLiveData<String>()
    val completedFlow = SingleLiveEvent<Boolean>()

    val errorChannel = MutableSharedFlow<ValidationError>()
    val errors: SharedFlow<ValidationError> = errorChannel.asSharedFlow()

    /**
     * Sends the given phone with the current token. The result is posted to getSmsCall, a
     * single-shot event, once the coroutine finishes.
     */
    fun requestSms(phone: String) {
        val request = GetSmsRequest(phone, token)
        viewModelScope.launch {
            getSmsCall.value = repository.getSms(request)
        }
    }
}
