package app.newsdetail.coroutines

import state.StateAction

/**
 * Ends the loading state by emitting false. It also runs when article loading fails.
 */
suspend fun stopLoading(viewModel: MediaViewModel) { viewModel.loadingFlow.emit(false) }

suspend fun runStateUpdate(value: StateAction, flag: Boolean) = value.invoke()
