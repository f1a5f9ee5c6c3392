/*
 * stopLoading emits false to loadingFlow; runStateUpdate just awaits its given suspend block.
 */
package app.newsdetail.coroutines

suspend fun stopLoading(viewModel: MediaViewModel) { viewModel.loadingFlow.emit(false) }

suspend fun runStateUpdate(value: suspend () -> Unit, flag: Boolean) = value.invoke()
