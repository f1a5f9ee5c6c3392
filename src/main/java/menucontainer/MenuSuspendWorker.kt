package menucontainer

import app.api.ModeApiContinuation
import app.weather.WeatherViewModel

/** Runs a [ModeApiContinuation] on the repository's data source and emits the result to [WeatherViewModel.pageFlow]. */
suspend fun WeatherViewModel.runMenuWorker(retry: Int) {
    // The same data source is both the executor and an argument of the continuation.
    pageFlow.emit(repository.dataSource.let { it.execute(ModeApiContinuation<Any>(retry, it, null)) })
}
