package app.api

import retrofit2.Response
import kz.lorvenia.tengrinewskotlin.data.model.ConfirmSmsRequest
import kz.lorvenia.tengrinewskotlin.data.model.Language
import kz.lorvenia.tengrinewskotlin.data.model.TokenModel
import kz.lorvenia.tengrinewskotlin.data.model.comment.RateCommentRequest
import kz.lorvenia.tengrinewskotlin.data.model.search.AiSearchRequest

/**
 * The code travels twice, as a string argument and inside req, to a fixed confirmation URL.
 */
suspend fun ApiRepository.confirmSms(token: String, req: ConfirmSmsRequest) =
    api.confirmSms(
        dynamicUrl = "https://c.np.example/user/phone/confirm/mobile/",
        code = req.code.toString(),
        rememberToken = token,
        request = req
    )

suspend fun ApiRepository.searchAi(query: String, type: String) =
    api.searchAi(AiSearchRequest(query, type))
suspend fun ApiRepository.getUserAnswers(token: String, tokenModel: TokenModel) =
    api.getUserAnswers(1, 0, token, tokenModel)
/**
 * A null language falls back to the default host, and the rating path is appended to whichever
 * base applies.
 */
suspend fun ApiRepository.rateComment(language: Language?, req: RateCommentRequest) =
    api.rateComment((language?.baseUrl ?: "https://newsportal.example") + "/api2/changeCommentsRating", req)

/**
 * One call taking two arguments: kind 0 confirms the SMS code (token, request), kind 1 runs the AI
 * search (query, type), kind 2 loads the user's answers (timestamp, token model), any other kind
 * rates a comment (language, request).
 */
class ChatApiContinuation<T>(
    private val api: ApiRepository,
    private val first: Any?,
    private val second: Any?,
    private val continuation: Any?,
    private val kind: Int
) : suspend () -> Response<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(): Response<T> = when (kind) {
        0 -> api.confirmSms(first as String, second as ConfirmSmsRequest)
        1 -> api.searchAi(first as String, second as String)
        2 -> api.getUserAnswers(first as String, second as TokenModel)
        else -> api.rateComment(first as Language?, second as RateCommentRequest)
    } as Response<T>
}
