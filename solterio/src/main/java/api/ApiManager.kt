package api

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import json.RatingResponse
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The release's API client, written from its callers. Every call runs on a pool thread and hands the
 * answer's body to its callback there (the callers post to the UI thread themselves); a failed call
 * logs and calls nothing. Paths are the news API's (served by stubs/server/StubServer.java; the
 * release's own ones under `mobile/`). The `news.stub` setting sends every call to the stub.
 */
class ApiManager(context: Context) {

    private val preferences = context.applicationContext.getSharedPreferences("TENGRI", Context.MODE_PRIVATE)

    /** The news API in the language the settings chose ("kk": the Kazakh site). */
    private val host: String
        get() = if (preferences.getString("language", null) == "kk") "https://kaz.news.example/" else "https://news.example/"

    // ---- news lists: the body is a JSON array (author and tag news, search: an object with the list)

    fun fetchSport(pageSize: Int, page: Int, onResponse: (String) -> Unit) = get("api2/getSportOnDeman", onResponse, "limit" to pageSize, "page" to page)
    fun loadAutoNews(pageSize: Int, page: Int, onResponse: (String) -> Unit) = get("api2/getAutoOnDeman", onResponse, "limit" to pageSize, "page" to page)
    fun loadNewsPage(pageSize: Int, page: Int, onResponse: (String) -> Any?) = get("api2/getArticlesOnDemand", { onResponse(it) }, "limit" to pageSize, "page" to page)
    fun fetchTravelNews(limit: Int, page: Int, onResponse: (String) -> Unit) = get("api2/getTravelOnDemand", onResponse, "limit" to limit, "page" to page)
    fun fetchEduNews(pageSize: Int, page: Int, onResponse: (String) -> Unit) = get("api2/getEduOnDeman", onResponse, "limit" to pageSize, "page" to page)
    fun fetchGuideNews(pageSize: Int, page: Int, onResponse: (String) -> Unit) = get("api2/getGuideOnDeman", onResponse, "limit" to pageSize, "page" to page)
    fun fetchVideoNews(limit: Int, page: Int, onResponse: (String) -> Unit) = get("mobile/video", onResponse, "limit" to limit, "page" to page)
    fun fetchLiveStreams(onResponse: (String) -> Unit) = get("api2/getLiveOnDemand", onResponse)
    fun fetchSearch(text: String, page: Int, onResponse: (String) -> Unit) = get("api2/search/", onResponse, "text" to text, "offset" to page)
    fun loadAuthorNews(id: String, page: Int, onResponse: (String) -> Unit) = get("api2/getAuthorNews", onResponse, "id" to id, "page" to page)
    fun loadTagNews(id: String, page: Int, onResponse: (String) -> Unit) = get("api2/getTagNews", onResponse, "id" to id, "page" to page)

    // ---- comments and shares

    /** A news item's comments, a page of [pageSize] top-level ones sorted "best" or "new", each with its replies. */
    fun fetchComments(newsId: Int, projectName: String, newsType: String, page: Int, pageSize: Int, sort: String, onResponse: (String) -> Unit) =
        post("api3/get/comments/", mapOf("id" to newsId, "project_name" to projectName, "type" to newsType, "offset" to page, "limit" to pageSize,
            "sort" to sort, "remember_token" to token()), onResponse)

    fun addComment(newsId: Int, parentId: Int, text: String, token: String, onResponse: (String) -> Unit) =
        post("api3/comments/add/", mapOf("object_id" to newsId, "parent_id" to parentId, "text" to text, "remember_token" to token), onResponse)

    /** A vote ("up"/"down") on a comment; the answer is `{"rating": "N"}`, the comment's new rating. */
    fun voteForComment(newsId: Int, commentId: Int, newsType: String, rate: String, token: String, onResponse: (String) -> Unit) =
        post("api2/changeCommentsRating", mapOf("news_id" to newsId, "comment_id" to commentId, "type" to newsType, "rate" to rate, "remember_token" to token), onResponse)

    /** The same vote from the article's page (which knows the news by id and slug), the answer parsed. */
    fun rateComment(newsId: Int, commentId: Int, slug: String, rate: String, token: String, onResult: (RatingResponse) -> Unit) =
        post("api2/changeCommentsRating", mapOf("news_id" to newsId, "slug" to slug, "comment_id" to commentId, "rate" to rate, "remember_token" to token)) {
            onResult(Gson().fromJson(it, RatingResponse::class.java))
        }

    fun shareNews(newsId: Int, newsType: String, projectName: String, token: String, onResponse: (String) -> Unit) =
        post("api2/shareNews", mapOf("objectId" to newsId, "objectType" to newsType, "project_name" to projectName, "remember_token" to token), onResponse)

    // ---- the user: sign-in by SMS, name, avatar

    fun register(phone: String, name: String, onResponse: (String) -> Unit) = post("user/register/mobile/", mapOf("phone" to phone, "name" to name), onResponse)
    fun requestSms(phone: String, token: String, onResponse: (String) -> Unit) = post("user/phone/send/mobile/", mapOf("phone" to phone, "remember_token" to token), onResponse)
    fun confirmSms(code: String, token: String, onResponse: (String) -> Unit) = post("user/phone/confirm/mobile/", mapOf("code" to code, "remember_token" to token), onResponse)
    fun updateUserName(token: String, name: String, onResponse: (String) -> Unit) = post("api3/user/edit/", mapOf("remember_token" to token, "name" to name), onResponse)

    /** The avatars to pick from: a JSON array of `{"thumbnail": path}`, paths relative to the site. */
    fun getAvatars(onResponse: (String) -> Unit) = get("mobile/avatars", onResponse)
    fun updateAvatar(token: String, avatarUrl: String) = post("mobile/user/avatar", mapOf("remember_token" to token, "avatar" to avatarUrl)) { }

    /** An image's address at a given size: `…/z/<width>/<height>/<file>`. */
    fun convertToUrlZPath(url: String, width: String, height: String): String {
        val slash = url.lastIndexOf('/')
        return url.substring(0, slash) + "/z/$width/$height" + url.substring(slash)
    }

    // ---- radio and podcasts (`link`/`audio` addresses are playable streams)

    fun fetchStatus(onResponse: (String) -> Unit) = get("mobile/radio/status", onResponse)
    fun fetchRadioStations(onResponse: (String) -> Unit) = get("mobile/radio/stations", onResponse)
    fun fetchPodcasts(onResponse: (String) -> Unit) = get("mobile/radio/podcasts", onResponse)
    fun fetchPodcast(id: Int, onResponse: (String) -> Unit) = get("mobile/radio/podcast", onResponse, "id" to id)

    /** A podcast with its episodes, handed to [onResult] on the main thread (PodcastFragment updates its list there). */
    fun loadPodcast(id: Int, onResult: (ru.solterio.ralravia.json.Podcast) -> Unit) = fetchPodcast(id) { body ->
        val podcast = Gson().fromJson(body, ru.solterio.ralravia.json.Podcast::class.java)
        android.os.Handler(android.os.Looper.getMainLooper()).post { onResult(podcast) }
    }

    // ---- the calls themselves

    private fun token(): String = preferences.getString("token", null).orEmpty()

    internal fun get(path: String, onResponse: (String) -> Unit, vararg query: Pair<String, Any>) {
        val q = query.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v.toString(), "UTF-8") }
        call("GET", host + path + (if (q.isEmpty()) "" else "?$q"), null, onResponse)
    }

    internal fun post(path: String, body: Map<String, Any?>, onResponse: (String) -> Unit) = call("POST", host + path, Gson().toJson(body), onResponse)

    private fun call(method: String, url: String, body: String?, onResponse: (String) -> Unit) {
        pool.execute {
            val text = try {
                request(method, url, body)
            } catch (e: IOException) {
                Log.w("ApiManager", "$method $url: $e")
                return@execute
            }
            onResponse(text)
        }
    }

    companion object {
        private val pool: ExecutorService = Executors.newCachedThreadPool()

        /**
         * The body of a call, on the calling thread. With the `news.stub` setting (the stub's base URL) the
         * call goes to the stub with its path and query, its host in `X-Stub-Host`.
         */
        @JvmStatic
        fun request(method: String, url: String, body: String?): String {
            val stub = System.getProperty("news.stub").orEmpty()
            val target = URL(url)
            val connection = (if (stub.isEmpty()) target else URL(stub.trimEnd('/') + target.file)).openConnection() as HttpURLConnection
            if (stub.isNotEmpty()) connection.setRequestProperty("X-Stub-Host", target.host)
            connection.requestMethod = method
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            try {
                if (connection.responseCode >= 400) throw IOException("HTTP ${connection.responseCode}")
                return connection.inputStream.use { String(it.readBytes()) }
            } finally {
                connection.disconnect()
            }
        }
    }
}
