/*
 * Finds the trusted root certificate for a given certificate by reflectively calling a supplied
 * method on an X509TrustManager, serving as OkHttp's TrustRootIndex. Two indexes are equal when
 * both the trust manager and the method are equal.
 */
package app.tls

import okhttp3.internal.tls.TrustRootIndex
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

class CustomTrustRootIndex(
    private val trustManager: X509TrustManager,
    private val findByIssuerAndSignatureMethod: Method
) : TrustRootIndex {

    /**
     * The invoked method must return a TrustAnchor. An exception thrown inside it yields null,
     * meaning no root was found, while an inaccessible method is treated as impossible and becomes
     * an AssertionError.
     */
    override fun findByIssuerAndSignature(cert: X509Certificate): X509Certificate? {
        return try {
            val invocationResult =
                findByIssuerAndSignatureMethod.invoke(trustManager, cert) as TrustAnchor
            invocationResult.trustedCert
        } catch (e: IllegalAccessException) {
            throw AssertionError("unable to get issues and signature", e)
        } catch (e: InvocationTargetException) {
            null
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CustomTrustRootIndex) {
            return false
        }
        val otherIndex = other

        return this.trustManager == otherIndex.trustManager && this.findByIssuerAndSignatureMethod == otherIndex.findByIssuerAndSignatureMethod
    }

    override fun hashCode(): Int {
        // Combines the same two fields that equals compares, so equal indexes always produce equal
        // hashes.
        return (this.trustManager.hashCode() * 31) + this.findByIssuerAndSignatureMethod.hashCode()
    }

    override fun toString(): String {
        return "CustomTrustRootIndex(trustManager=" + this.trustManager + ", findByIssuerAndSignatureMethod=" + this.findByIssuerAndSignatureMethod + ")"
    }
}
