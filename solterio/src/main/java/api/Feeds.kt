package api

import com.google.gson.Gson
import com.google.gson.JsonObject
import json.CommentsDataJson

// The calls the release's files import from `api` as functions of their own: each is a path of the news
// API (stubs/server/StubServer.java serves them) asked through the given ApiManager.

/** The home feed: a page of the main news, a JSON array. */
fun fetchMainNews(apiManager: ApiManager, pageSize: Int, page: Int, onResponse: (String) -> Unit) =
    apiManager.get("api2/getNewsOnDemand3", onResponse, "limit" to pageSize, "page" to page)

/** The stories row: a JSON array of stories, each with its items. */
fun fetchStories(apiManager: ApiManager, onResponse: (String) -> Unit) = apiManager.get("mobile/stories", onResponse)

/** The urgent announcement: `{"result", "header", "link"}` (result false: none). */
fun fetchUrgentNews(apiManager: ApiManager, onResponse: (String) -> Unit) = apiManager.get("api2/getUrgentNews", onResponse)

/** The mourning announcement, in the urgent one's shape. */
fun fetchTraurNews(apiManager: ApiManager, onResponse: (String) -> Unit) = apiManager.get("api2/isTraur", onResponse)

fun ApiManager.fetchMixNews(pageSize: Int, page: Int, onResponse: (String) -> Unit) = get("api2/getMixOnDeman", onResponse, "limit" to pageSize, "page" to page)

fun ApiManager.fetchKnowNews(pageSize: Int, page: Int, onResponse: (String) -> Unit) = get("mobile/know", onResponse, "limit" to pageSize, "page" to page)

/** A page of a news item's comments as CommentsDataJson, and the count of all its comments. */
fun fetchComments(
    newsId: Int, projectName: String, newsType: String, page: Int, pageSize: Int, sort: String,
    apiManager: ApiManager, onLoaded: (List<Any>, Int) -> Any?,
) = apiManager.fetchComments(newsId, projectName, newsType, page, pageSize, sort) { response ->
    val answer = Gson().fromJson(response, JsonObject::class.java)
    val comments = answer.getAsJsonArray("list").map { CommentsDataJson.from(it.asJsonObject) }
    onLoaded(comments, answer.get("count").asInt)
}
