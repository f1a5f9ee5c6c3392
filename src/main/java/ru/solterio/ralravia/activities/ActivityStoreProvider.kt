/*
 * Wraps an activity as a no-argument function that returns the activity's ViewModel store on each
 * call.
 */
package ru.solterio.ralravia.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
