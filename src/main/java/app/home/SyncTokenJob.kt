package app.home

import androidx.datastore.preferences.core.edit
import app.news.data.x_2

suspend fun HomeViewModel.syncToken() {
    val token = searchQuery
    // Persists the current searchQuery, which may be a freshly generated UUID.
    repository.dataStore.edit(x_2(token, null))
}
