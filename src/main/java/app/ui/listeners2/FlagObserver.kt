package app.ui.listeners2

import androidx.lifecycle.viewModelScope
import app.callback.Consumer
import app.home.NotificationToggleCoroutine
import app.intent.ValueListener
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.ui.main_container.MainContainerFragment

class FlagObserver(
    private val fragment: MainContainerFragment
) : Consumer<Boolean>, ValueListener<Boolean> {
    override fun accept(value: Boolean) {
        val viewModel = fragment.viewModel
        // Launched on the view model's own scope, so the toggle coroutine is cancelled when that
        // view model is cleared.
        viewModel.viewModelScope.launch(block = NotificationToggleCoroutine(viewModel, value, null))
    }
}
