package app.api

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Development switch for the local API stub (stubs/StubServer.java), off by default. When the
 * system property `news.stub` holds the stub's base URL (e.g. http://127.0.0.1:8089), every request
 * to a host the app names (news.example, portal.example and their kaz./en. variants,
 * media-portal.example, c.np.example, ralravia.kz, ...) goes to the stub instead, with its path and
 * query kept and the original host in the X-Stub-Host header. Unset or empty: requests pass
 * unchanged.
 */
class StubHostInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val stub = System.getProperty(PROPERTY)?.trim()?.toHttpUrlOrNull()
        val host = request.url.host
        if (stub == null || !isNamedHost(host)) return chain.proceed(request)
        val url = request.url.newBuilder().scheme(stub.scheme).host(stub.host).port(stub.port).build()
        return chain.proceed(request.newBuilder().url(url).header("X-Stub-Host", host).build())
    }

    companion object {
        const val PROPERTY = "news.stub"

        /** The hosts written in the code: the reserved .example names and the ralravia.kz sites. */
        fun isNamedHost(host: String): Boolean =
            host == "example" || host.endsWith(".example") || host == "ralravia.kz" || host.endsWith(".ralravia.kz")
    }
}
