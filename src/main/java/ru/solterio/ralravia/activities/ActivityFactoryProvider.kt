/*
 * Wraps an activity as a no-argument function that returns the activity's default ViewModel
 * provider factory when invoked.
 */
package ru.solterio.ralravia.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
