package app.api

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
        url = "https://c.np.example/user/phone/confirm/mobile/",
        code = req.code.toString(),
        token = token,
        req = req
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
