/*
 * Exposes an activity's default ViewModel provider factory as a function, reading it from the
 * activity on every invocation.
 */
package ru.solterio.ralravia.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
