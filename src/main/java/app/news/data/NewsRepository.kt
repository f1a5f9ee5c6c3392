/*
 * Combines the remote API and the local Room database behind one class for news paging, live
 * announcements and bookmarks. Paged lists come from Pager objects whose factories create fresh
 * paging sources. refreshLive pushes network results into three state flows that observers read.
 * Bookmark state is both observed and changed through the news DAO.
 */
package app.news.data

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import app.api.ApiRepository
import app.api.ApiRequest
import app.api.NetworkStatusCallback
import app.core.AppPreferences
import app.core.NetworkResult
import app.core.ResultStatus
import app.dao.DeleteNewsByIdCallable
import app.database.DatabaseGateway
import java.util.concurrent.Callable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kz.lorvenia.tengrinewskotlin.data.enums.AnnouncementType
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.data.enums.NewsColumnType
import kz.lorvenia.tengrinewskotlin.data.enums.ProjectType
import kz.lorvenia.tengrinewskotlin.data.model.AnnouncementModel
import kz.lorvenia.tengrinewskotlin.data.model.Language
import kz.lorvenia.tengrinewskotlin.data.model.LiveModel
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.data.model.TokenModel

class NewsRepository(
    val remoteSource: ApiRepository,
    val localDataSource: DatabaseGateway,
    networkStatus: NetworkStatusCallback,
    private val appPreferences: AppPreferences
) {
    /**
     * All three flows hold null until refreshLive assigns them, and liveFlow can go back to null
     * on a later refresh.
     */
    private val _bookmarkFlow = MutableStateFlow<NetworkResult<*>?>(null)
    val bookmarkFlow = _bookmarkFlow.asStateFlow()

    private val _liveFlow = MutableStateFlow<NetworkResult<AnnouncementModel>?>(null)
    val liveFlow = _liveFlow.asStateFlow()

    private val _historyFlow = MutableStateFlow<NetworkResult<*>?>(null)
    val historyFlow = _historyFlow.asStateFlow()

    fun getNewsFlow(
        projectType: ProjectType,
        language: Language? = null,
        intervalType: IntervalType? = null,
        token: TokenModel? = null
    ): NewsFlow {
        // Page size is 8 with no initial key; on every refresh Pager calls the factory again for a
        // new paging source.
        val pager = Pager(
            PagingConfig(pageSize = 8),
            null,
            CommentRequestFactory(this, projectType, language, intervalType, token) as () -> PagingSource<Int, MainNewsModel>
        )
        return NewsFlow(pager.flow, 0)
    }

    suspend fun getNews(limit: Int? = 6) =
        remoteSource.getNewsList(limit ?: 6, ProjectType.NEWS)

    suspend fun refreshLive() {
        // The three requests run one after another, so a slow request delays every assignment
        // after it.
        _bookmarkFlow.value = remoteSource.execute(ApiRequest<AnnouncementModel>(remoteSource, null, 5))
        _historyFlow.value = remoteSource.execute(ApiRequest<AnnouncementModel>(remoteSource, null, 3))
        val result: NetworkResult<List<LiveModel>?> = remoteSource.execute(ApiRequest(remoteSource, null, 2))
        var fixedResult: NetworkResult<AnnouncementModel>? = null
        val liveList = result.data
        // Only the first live entry is checked. If the first item has status 0, fixedResult stays
        // null even when a later item has status 1, and liveFlow is then cleared to null.
        if (liveList != null && !liveList.isEmpty()) {
            val live = liveList[0]
            if (live.status == 1) fixedResult = NetworkResult(
                ResultStatus.SUCCESS, AnnouncementModel(
                    true, live.title, live.video,
                    type = AnnouncementType.LIVE.typeName
                ), "", null
            )
        }
        _liveFlow.value = fixedResult
    }

    suspend fun isBookmarked(uri: Int): Flow<Boolean> {
        val dao = localDataSource.newsDao
        val query = RoomSQLiteQuery.acquire(
            "SELECT EXISTS(SELECT * FROM main_news WHERE id = ? and isBookmark = 1)", 1)
        query.bindLong(1, uri.toLong())
        // Room runs this callable again whenever main_news changes, reusing the same bound query,
        // so the flow emits a fresh answer after every bookmark insert or delete.
        val flow = CoroutinesRoom.createFlow(dao.db, false, arrayOf("main_news"), Callable {
            val cursor = query(dao.db, query, false, null)
            try {
                // EXISTS yields 1 or 0; an empty cursor counts as not bookmarked.
                cursor.moveToFirst() && cursor.getInt(0) != 0
            } finally {
                cursor.close()
            }
        })
        return flow.flowOn(Dispatchers.IO)
    }

    suspend fun removeFavourite(uri: Int) {
        val dao = localDataSource.newsDao
        // The true flag runs the delete inside a transaction.
        CoroutinesRoom.execute(dao.db, true, DeleteNewsByIdCallable(dao, uri))
    }

    suspend fun saveFavourite(uri: MainNewsModel) =
        localDataSource.change(
            uri.copy(
                view_method = NewsColumnType.NORMAL.str
            )
        )
}
