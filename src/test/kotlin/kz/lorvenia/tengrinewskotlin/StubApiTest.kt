/*
 * Calls the app's ApiRepository directly, taken from Koin, against the stub, without any screens.
 * It checks that feed pages do not overlap, that search hits contain the query, and that a posted
 * comment appears when the comments are read back. Each call goes through execute or safeApiCall,
 * and the NetworkResult status or data is checked.
 */
package kz.lorvenia.tengrinewskotlin

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.api.AddedCommentsRequest
import app.api.ApiRepository
import app.api.FeedRequest
import app.api.ReplyRequest
import app.core.NetworkResult
import kotlinx.coroutines.runBlocking
import kz.lorvenia.tengrinewskotlin.data.enums.ProjectType
import kz.lorvenia.tengrinewskotlin.data.model.Language
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.data.model.comment.AddCommentRequest
import kz.lorvenia.tengrinewskotlin.data.model.comment.CommentsRequest
import org.junit.After
import org.junit.ClassRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin

/** The app's own ApiRepository and NewsService, with the `news.stub` setting on, read the stub's data. */
@RunWith(AndroidJUnit4::class)
class StubApiTest {
    companion object {
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * As a getter, this looks the repository up on every use. A value saved in a field would still
     * belong to a Koin context that an earlier test's stopKoin had ended.
     */
    private val api get() = GlobalContext.get().get<ApiRepository>()

    /**
     * Asserts SUCCESS before taking data, so a failed request shows up as an assertion failure,
     * not a null-pointer error.
     */
    private fun page(n: Int): List<MainNewsModel> = runBlocking {
        val result = api.execute(FeedRequest<List<MainNewsModel>>(null, ProjectType.NEWS, api, 3, n, null, null, 0))
        assertEquals(NetworkResult.Status.SUCCESS, result.status)
        result.data!!
    }

    @Test
    fun pagedFeedComesFromTheStubPageByPage() {
        val first = page(1)
        val second = page(2)
        assertEquals(3, first.size)
        // Pages 1 and 2 share no news id.
        assertTrue(first.map { it.id }.intersect(second.map { it.id }.toSet()).isEmpty())
    }

    @Test
    fun searchFindsTheStubsNewsByText() = runBlocking {
        val result = api.execute(ReplyRequest(api, "метро", 1, "", ""))
        val found = result.data!!.list!!
        assertTrue(found.isNotEmpty())
        // Every hit has "метро" in its title or short text, ignoring case.
        assertTrue(found.all { (it.title + it.shortText).contains("метро", ignoreCase = true) })
    }

    @Test
    fun postedCommentIsReadBack() = runBlocking {
        val language = Language()
        // Posts to the comments-add path under Language's base URL for news id 101, the same id
        // that the read-back request asks for.
        val posted = api.safeApiCall { it.api.addComment(language.baseUrl + "/api3/comments/add/", AddCommentRequest(101, 0, "1", "Комментарий из теста")) }
        assertEquals(NetworkResult.Status.SUCCESS, posted.status)
        val read = api.execute(AddedCommentsRequest(api, CommentsRequest(101, 50, 0, language.projectLang, "new", "news"), language))
        // The posted text must appear among the comments that are read back.
        assertTrue(read.data!!.commentsList.any { it.text == "Комментарий из теста" })
    }
}
