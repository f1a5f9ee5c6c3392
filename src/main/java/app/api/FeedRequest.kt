/*
 * Picks one service endpoint for a paged feed and calls it, so that ApiRepository.execute can wrap
 * the response. The host comes from the language's base URL, or a default when language is null,
 * and HashHelper.buildUrl joins it with each endpoint path. Some endpoints take only limit and
 * offset and never use the host. The raw response is cast unchecked to Response<T>, so T must
 * match what the chosen endpoint returns.
 */
package app.api

import app.intent.HashHelper
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.data.enums.MyCommentType
import kz.lorvenia.tengrinewskotlin.data.enums.ProjectType
import kz.lorvenia.tengrinewskotlin.data.model.Language
import kz.lorvenia.tengrinewskotlin.data.model.TokenModel
import retrofit2.Response

class FeedRequest<T>(
    private val language: Language?,
    private val type: Enum<*>,
    private val repository: ApiRepository,
    private val limit: Int,
    private val offset: Int,
    private val token: TokenModel?,
    private val interval: IntervalType?,
    private val kind: Int
) : suspend () -> Response<T> {
    // kind 0 loads a feed chosen by ProjectType, any other kind loads the user's comments chosen by MyCommentType
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(): Response<T> {
        val originURL = language?.baseUrl ?: "https://portal.example"
        return (if (this.kind == 0) {
            // Branches go by ordinal, not by constant, so reordering ProjectType changes which
            // endpoint each value reaches. Ordinals not listed fall back to the recent-news call.
            // A type from the wrong enum class for the kind throws here, and execute catches that
            // as an error result.
            when ((type as ProjectType).ordinal) {
                0 -> {
                    repository.api.getRecentNews(HashHelper.buildUrl(originURL, "/api2/getNewsOnDemand3?"), limit, offset)
                }
                1 -> {
                    // The mix, sport, education, auto, press-release and special-project calls
                    // send no host, so language has no effect on them.
                    repository.api.getMixOnDemand(limit, offset)
                }
                2 -> {
                    repository.api.getSportOnDemand(limit, offset)
                }
                4 -> {
                    repository.api.getPagedNews(
                        HashHelper.buildUrl(originURL, "/api2/getGuideOnDeman?"),
                        limit,
                        offset
                    )
                }
                3 -> {
                    repository.api.getPopularNews(
                        HashHelper.buildUrl(originURL, "/api2/getTravelOnDemand?"),
                        limit,
                        offset
                    )
                }
                11 -> {
                    repository.api.getPressReleases(limit, offset)
                }
                12 -> {
                    repository.api.getSpecialProjects(limit, offset)
                }
                5 -> {
                    repository.api.getEduOnDemand(limit, offset)
                }
                6 -> {
                    repository.api.getAutoOnDemand(limit, offset)
                }
                7 -> {
                    repository.api.getMainNews(
                        HashHelper.buildUrl(originURL, "/api2/getArticlesOnDemand?"),
                        limit,
                        offset
                    )
                }
                8 -> {
                    // Only offset is sent; limit is ignored for this endpoint.
                    repository.api.getMainNewsFromOffset(
                        HashHelper.buildUrl(originURL, "/api3/get/popular?"),
                        offset
                    )
                }
                9 -> {
                    // A missing token is replaced by a new TokenModel, so this call always gets a
                    // token object.
                    repository.api.postNewsList(
                        HashHelper.buildUrl(originURL, "/api3/get/recommend/"),
                        limit,
                        offset,
                        token ?: TokenModel("")
                    )
                }
                10 -> {
                    // A null interval falls back to WEEK's typeName.
                    repository.api.getNewsByInterval(
                        HashHelper.buildUrl(originURL, "/api3/get/discussions/"),
                        interval?.typeName ?: IntervalType.WEEK.typeName, limit, offset
                    )
                }
                else -> {
                    repository.api.getRecentNews(HashHelper.buildUrl(originURL, "/api2/getNewsOnDemand3?"), limit, offset)
                }
            }
        } else {
            // Only ordinal 1 goes to the answers endpoint. Every other MyCommentType loads the
            // user's comments, with the interval defaulting to "week", and the token may be null
            // on both calls.
            when ((type as MyCommentType).ordinal) {
                1 -> {
                    repository.api.getUserAddedComments(
                        HashHelper.buildUrl(originURL, "/api3/user/answers/"),
                        limit, offset, token
                    )
                }
                else -> {
                    repository.api.getUserComments(
                        HashHelper.buildUrl(originURL, "/api3/user/comments/"),
                        limit, offset, interval?.typeName ?: "week", token
                    )
                }
            }
        }) as Response<T>
    }
}
