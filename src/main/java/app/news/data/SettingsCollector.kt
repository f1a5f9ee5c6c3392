/*
 * Writes each emitted value into a field of the given UserDataViewModel, with the field chosen by
 * the mode fixed at construction.
 */
package app.news.data

import kotlinx.coroutines.flow.FlowCollector

class SettingsCollector : FlowCollector<Any?> {

    private val mode: Int

    private val owner: UserDataViewModel

    constructor(userDataViewModel: UserDataViewModel, n: Int) {
        this.mode = n
        this.owner = userDataViewModel
    }

    // Mode 0 receives the token, any other mode the network flag
    override suspend fun emit(value: Any?) {
        if (this.mode != 0) {
            // Values here must be non-null Booleans, or the cast throws.
            this.owner.isNetworkAvailable = value as Boolean
        } else {
            this.owner.token = value as String
        }
    }
}
