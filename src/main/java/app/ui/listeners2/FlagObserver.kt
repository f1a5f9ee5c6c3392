package app.ui.listeners2

import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.viewModelScope
import app.home.NotificationToggleCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.ui.main_container.MainContainerFragment

class FlagObserver(
    private val fragment: MainContainerFragment
) : ActivityResultCallback<Boolean> {
    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(value: Boolean) {
        val viewModel = fragment.viewModel
        // Launched on the view model's own scope, so the toggle coroutine is cancelled when that
        // view model is cleared.
        viewModel.viewModelScope.launch(block = NotificationToggleCoroutine(viewModel, value, null) as suspend CoroutineScope.() -> Unit)
    }
}
