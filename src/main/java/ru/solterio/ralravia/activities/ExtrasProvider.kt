package ru.solterio.ralravia.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

// The extras producer is accepted but not used; the activity's default extras are always returned.
class ExtrasProvider(extrasProducer: () -> CreationExtras, private val activity: ComponentActivity) : () -> CreationExtras {
    /**
     * Fetched anew from the activity on every call; no extras are cached between invocations.
     */
    override fun invoke(): CreationExtras {
        return activity.defaultViewModelCreationExtras
    }
}
