package menucontainer

import app.api.ModeApiContinuation

/** Runs a [ModeApiContinuation] on the repository's data source and emits the result to [AuthViewModel.pageFlow]. */
suspend fun AuthViewModel.runMenuWorker(retry: Int) {
    // The same data source is both the executor and an argument of the continuation.
    pageFlow.emit(repository.dataSource.let { it.execute(ModeApiContinuation(retry, it, null)) })
}
