/*
 * Gives every Context one shared Preferences DataStore, stored under the name data_Storage and
 * created lazily on first access.
 */
package app.news.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "data_Storage")
