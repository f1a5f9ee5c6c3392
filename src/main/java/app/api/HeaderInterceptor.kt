package app.api

import K6.A_2
import K6.m_2
import K6.p_2
import P6.g_2
import android.util.Base64
import kz.lorvenia.tengrinewskotlin.App

class HeaderInterceptor : p_2 {
    override fun a(chain: g_2): A_2 {
        val defaultText = App.instance.oDefaultText.toByteArray(Charsets.UTF_8)
        // Base64 of the UTF-8 bytes of oDefaultText; NO_WRAP keeps the token on one line, as a
        // line break is not allowed inside a header value.
        val rememberToken =
            Base64.encodeToString(defaultText, Base64.NO_WRAP)

        val original = chain.e
        val userAgent = (original.d as m_2).b("User-Agent") ?: "DefaultUserAgent"
        val appVersion = "$userAgent NewsPortal-Android v7.134"
        val request = original.s().apply {
            a("remember_token", rememberToken)
            a("Content-Type", "application/json; utf-8")
            a("Accept", "application/json")
            a("User-Agent", "$userAgent ")
            a("App-Version", appVersion)
            a("platform", "android")
        }.c()

        return chain.b(request)
    }
}
