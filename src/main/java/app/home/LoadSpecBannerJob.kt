package app.home

import app.core.ResultStatus
import kotlinx.coroutines.CoroutineScope
import app.api.f_2

suspend fun HomeViewModel.loadSpecBanner(job: CoroutineScope) {
    val remoteSource = dataStore.remoteSource
    val result = remoteSource.safeCall(f_2(remoteSource, null, 4))

    // On error or a null payload, specBanner keeps its previous value.
    if (result.status == ResultStatus.SUCCESS) {
        val response = result.data

        if (response != null)
            specBanner = response
    }
}
