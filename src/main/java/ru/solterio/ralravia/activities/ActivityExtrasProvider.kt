package ru.solterio.ralravia.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

// The extras producer is accepted but not used; the activity's default extras are always returned.
class ActivityExtrasProvider(extrasProducer: () -> CreationExtras, private val activity: ComponentActivity) : () -> CreationExtras {
    /**
     * Each invocation asks the activity again, so no extras object is kept here.
     */
    override fun invoke(): CreationExtras {
        return activity.defaultViewModelCreationExtras
    }
}
