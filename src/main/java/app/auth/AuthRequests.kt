package app.auth

import app.api.confirmSms
import app.core.NetworkResult
import app.news.data.ConfigHolder
import kz.lorvenia.tengrinewskotlin.data.model.ConfirmSmsRequest
import kz.lorvenia.tengrinewskotlin.data.model.ConfirmSmsResponse
import kz.lorvenia.tengrinewskotlin.data.model.GetSmsRequest
import kz.lorvenia.tengrinewskotlin.data.model.GetSmsResponse
import kz.lorvenia.tengrinewskotlin.data.model.RegistrationRequest
import kz.lorvenia.tengrinewskotlin.data.model.auth.RegistrationResponse

// Sign-up calls of the auth repository. Each goes through ApiRepository.execute, so failures come
// back as ERROR results instead of exceptions. The addresses sit beside the SMS confirmation one.

@Suppress("UNCHECKED_CAST")
suspend fun ConfigHolder.getSms(request: GetSmsRequest): NetworkResult<GetSmsResponse> =
    config.execute { config.api.requestSms("https://c.np.example/user/phone/send/mobile/", request) }

@Suppress("UNCHECKED_CAST")
suspend fun ConfigHolder.registration(request: RegistrationRequest): NetworkResult<RegistrationResponse> =
    config.execute { config.api.register("https://c.np.example/user/register/mobile/", request) }

/** [encodedToken] is the remember token in Base64; the raw token travels inside [request]. */
@Suppress("UNCHECKED_CAST")
suspend fun ConfigHolder.confirmSms(request: ConfirmSmsRequest, encodedToken: String): NetworkResult<ConfirmSmsResponse> =
    config.execute { config.confirmSms(encodedToken, request) }
