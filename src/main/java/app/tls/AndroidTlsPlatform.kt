/*
 * Adapts TLS handling to Android. Trust managers are wrapped with X509TrustManagerExtensions where
 * possible, and socket calls go to the first entry of a filtered provider list that accepts the
 * socket. Cleartext permission comes from NetworkSecurityPolicy.
 */
package app.tls

import S6.n_2
import T6.f_2
import T6.h_2
import T6.j
import T6.l_2
import android.net.http.X509TrustManagerExtensions
import android.os.Build
import android.os.Build.VERSION_CODES
import android.security.NetworkSecurityPolicy
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager

internal class AndroidTlsPlatform : n_2(0) {
    /**
     * Entries whose c() is not true are dropped, and null?.c() is null, so the first entry is
     * removed whenever it is null.
     */
    private val trustProviders = listOf<T6.m_2?>(
        if (!X3.e_2.B() || Build.VERSION.SDK_INT < VERSION_CODES.Q) null else T6.a_2(),
        l_2(f_2.f),
        l_2(j.a),
        l_2(h_2.a)
    ).filter { it?.c() == true }

    /**
     * The X509TrustManagerExtensions constructor throws IllegalArgumentException for trust
     * managers it cannot wrap; those fall back to W6.a_2 built from c(trustManager).
     */
    override fun b(trustManager: X509TrustManager): q2.f_2 {
        val trustManagerExtensions = try {
            X509TrustManagerExtensions(trustManager)
        } catch (iae: IllegalArgumentException) {
            null
        }
        return trustManagerExtensions
            ?.let { T6.b_2(trustManager, it) }
            ?: W6.a_2(c(trustManager))
    }

    /**
     * If no provider accepts the socket, nothing is configured here and f returns null.
     */
    override fun d(sslSocket: SSLSocket, hostname: String?, protocols: List<String>) {
        trustProviders.firstOrNull { it?.a(sslSocket) == true }
            ?.d(sslSocket, hostname, protocols)
    }

    override fun f(sslSocket: SSLSocket): String? {
        return trustProviders.firstOrNull { it?.a(sslSocket) == true }
            ?.b(sslSocket)
    }

    override fun h(hostname: String): Boolean {
        return NetworkSecurityPolicy.getInstance()
            .isCleartextTrafficPermitted(hostname)
    }

    companion object {
        val supportsAlpn: Boolean =
            X3.e_2.B() && Build.VERSION.SDK_INT >= VERSION_CODES.Q
    }
}
