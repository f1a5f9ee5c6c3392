/*
 * Pages one token's notifications through ProfileRequest. The page key is the offset of the next
 * notification. A load at offset 0 with results writes the first id to DataStore before it returns
 * the page.
 */
package app.feed

import androidx.datastore.preferences.core.edit
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.ApiRepository
import app.api.ProfileRequest
import app.core.ResultStatus
import app.news.data.PreferenceKeys
import app.news.data.SettingsRepository
import kz.lorvenia.tengrinewskotlin.data.model.NotificationModel
import kz.lorvenia.tengrinewskotlin.data.model.TokenModel

/**
 * The user's notifications by offset, 15 a page. The newest one seen on the first page is stored as
 * the last seen notification, which clears the profile's new-notification dot.
 */
class TokenRepository(
    private val api: ApiRepository,
    private val token: TokenModel,
    private val settings: SettingsRepository
) : PagingSource<Int, NotificationModel>() {

    /**
     * Returning null makes a refresh start again at offset 0. This re-runs the first-page write.
     */
    override fun getRefreshKey(state: PagingState<Int, NotificationModel>): Int? = null

    @Suppress("UNCHECKED_CAST")
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, NotificationModel> {
        val offset = params.key ?: 0
        val result = api.execute(ProfileRequest(api, 15, offset, token))
        val data = result.data
        if (result.status != ResultStatus.SUCCESS || data == null) {
            return LoadResult.Error(Exception(result.message))
        }
        // Only a non-empty first page updates the last seen id.
        if (offset == 0 && data.isNotEmpty()) {
            settings.dataStore.edit { it[PreferenceKeys.lastSeenNtf] = data[0].id }
        }
        // The next key counts the items received so far, so a first page of 15 gives 15. An empty
        // page ends the list. The previous key is always null because loading only moves forward
        // from 0.
        return LoadResult.Page(
            data = data,
            prevKey = null,
            nextKey = if (data.isEmpty()) null else offset + data.size
        )
    }
}
