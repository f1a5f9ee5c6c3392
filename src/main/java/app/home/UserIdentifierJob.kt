/*
 * Picks the user identifier: the given id, or a random UUID persisted through syncToken when id is
 * empty, then reports the id to analytics and loads user data for it.
 */
package app.home

import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.appmetrica.analytics.AppMetrica
import java.util.UUID
import kotlinx.coroutines.launch

suspend fun HomeViewModel.identifyUser(id: String) {
    if (id.isEmpty()) {
        searchQuery = UUID.randomUUID().toString()
        viewModelScope.launch {
            syncToken()
        }
    } else {
        searchQuery = id
    }

    // Reports the incoming id, so an empty id is sent even when a UUID was generated.
    FirebaseCrashlytics.getInstance().setUserId(id)
    AppMetrica.setUserProfileID(id)

    val token = searchQuery
    if (token.isNotEmpty()) {
        viewModelScope.launch {
            loadUserData(token)
        }
    }
}
