/*
 * Persists the current searchQuery into the data store under the token preference key.
 */
package app.home

import androidx.datastore.preferences.core.edit
import app.news.data.PreferenceKeys

suspend fun HomeViewModel.syncToken() {
    val token = searchQuery
    repository.dataStore.edit { it[PreferenceKeys.token] = token }
}
