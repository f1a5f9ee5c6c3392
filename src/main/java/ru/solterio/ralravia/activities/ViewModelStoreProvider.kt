/*
 * Wraps an activity as a function that returns its ViewModel store, read from the activity on
 * every invocation.
 */
package ru.solterio.ralravia.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
