/*
 * Fetches the spec banner through the remote source's safeCall and stores it in specBanner only on
 * a SUCCESS result with non-null data; otherwise the previous value stays.
 */
package app.home

import app.api.ApiRequest
import app.core.ResultStatus
import kotlinx.coroutines.CoroutineScope
import kz.lorvenia.tengrinewskotlin.data.model.SpecBannerResponse

suspend fun HomeViewModel.loadSpecBanner(job: CoroutineScope) {
    val remoteSource = dataStore.remoteSource
    val result = remoteSource.safeCall(ApiRequest<SpecBannerResponse>(remoteSource, null, 4))

    if (result.status == ResultStatus.SUCCESS) {
        val response = result.data

        if (response != null)
            specBanner = response
    }
}
