/*
 * Rewrites every outgoing OkHttp request with a fixed set of headers before passing it down the
 * chain, rebuilding the remember_token value on each request.
 */
package app.api

import okhttp3.Interceptor
import okhttp3.Response
import android.util.Base64
import kz.lorvenia.tengrinewskotlin.App

class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Throws if App.current is null; NO_WRAP keeps the Base64 text on one line so it stays a
        // valid single header value.
        val defaultText = App.current!!.defaultText.toByteArray(Charsets.UTF_8)
        val rememberToken =
            Base64.encodeToString(defaultText, Base64.NO_WRAP)

        val original = chain.request()
        val userAgent = original.header("User-Agent") ?: "DefaultUserAgent"
        val appVersion = "$userAgent NewsPortal-Android v7.134"
        // header() replaces any earlier value with that name, so these override what the caller
        // set.
        val request = original.newBuilder().apply {
            header("remember_token", rememberToken)
            header("Content-Type", "application/json; utf-8")
            header("Accept", "application/json")
            header("User-Agent", "$userAgent ")
            header("App-Version", appVersion)
            header("platform", "android")
        }.build()

        return chain.proceed(request)
    }
}
