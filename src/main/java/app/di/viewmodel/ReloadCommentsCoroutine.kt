package app.di.viewmodel

import androidx.datastore.preferences.core.edit
import app.news.data.SettingsReloadBlock

class ReloadCommentsCoroutine(val host: ProfileViewModel, val page: Int) {
    suspend operator fun invoke() {
        // DataStore applies this edit as one atomic update.
        host.repository.dataStore.edit(SettingsReloadBlock(page = page))
    }
}
