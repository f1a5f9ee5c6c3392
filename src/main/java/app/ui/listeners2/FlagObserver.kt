package app.ui.listeners2

import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.ui.main_container.MainContainerFragment

class FlagObserver(
    private val fragment: MainContainerFragment
) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(value: Boolean) {
        val viewModel = fragment.viewModel
        // Launched on the view model's own scope, so the toggle coroutine is cancelled when that
        // view model is cleared.
        viewModel.viewModelScope.launch {
            val editor = viewModel.preferences.editor
            // This key must match the one the setting is read back with. commit writes at once.
            editor.putBoolean("IS_NOTIFICATION_ENABLE", value)
            editor.commit()
        }
    }
}
