package app.news.observers

import androidx.lifecycle.ViewModel
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.ApiRepository
import app.api.ModeApiContinuation
import app.core.ResultStatus
import app.news.data.WeatherCitiesRepository
import kz.lorvenia.tengrinewskotlin.data.model.JobModel

/**
 * State of the vacancies screens: the list and the vacancy opened from it.
 */
class WeatherCitiesViewModel(val repository: WeatherCitiesRepository) : ViewModel() {
    // Set by the list on an item click and read by the details screen
    var selectedJob: JobModel? = null

    // Set by pull-to-refresh: while true only the spinner follows loading.
    var isRefreshing = false
}

fun WeatherCitiesRepository.getJobsPagingSource() = JobsPagingSource(dataSource)

/**
 * Vacancies by offset, 15 a page (the limit getJobs sends).
 */
class JobsPagingSource(private val api: ApiRepository) : PagingSource<Int, JobModel>() {

    override fun getRefreshKey(state: PagingState<Int, JobModel>): Int? = null

    @Suppress("UNCHECKED_CAST")
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, JobModel> {
        val offset = params.key ?: 0
        val result = api.execute(ModeApiContinuation<List<JobModel>>(offset, api, null, 0))
        val data = result.data
        if (result.status != ResultStatus.SUCCESS || data == null) {
            return LoadResult.Error(Exception(result.message))
        }
        return LoadResult.Page(
            data = data,
            prevKey = null,
            // An empty page ends the list.
            nextKey = if (data.isEmpty()) null else offset + data.size
        )
    }
}
