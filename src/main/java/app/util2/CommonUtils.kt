/*
 * Pairs a set of abstract hooks for state, margins, swipe and fling decisions, which subclasses
 * implement, with static helpers on the companion. The companion wraps and rethrows failures,
 * builds coroutine channels from a capacity code, caches navigator names read from annotations,
 * matches a parenthesized text against a header, finds or creates a parked loader thread to read
 * its context class loader, rounds floats, tags views and computes a SHA-256 public key pin. The
 * file-level Suppress lets the code reach the standard library's internal Result.Failure class.
 * The two @JvmField fields and the navigator name cache are state shared by all callers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util2

import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.navigation.Navigator
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kz.lorvenia.tengrinewskotlin.R
import okio.ByteString.Companion.toByteString
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.X509Certificate

abstract class CommonUtils {
    /**
     * The only member with a body; it does nothing unless a subclass overrides it.
     */
    open fun onStateChanged(enabled: Boolean) {
    }

    abstract fun getCurrentState(): Int

    abstract fun setChildMargin(layoutParams: ViewGroup.MarginLayoutParams?, margin: Int)

    abstract fun getChildMarginStart(layoutParams: ViewGroup.MarginLayoutParams?): Int

    abstract fun isViewDismissable(view: View?): Boolean

    abstract fun setInteractive(interactive: Boolean)

    abstract fun getAnchorOffset(): Int

    abstract fun setChildMargins(layoutParams: ViewGroup.MarginLayoutParams?, start: Int, end: Int)

    abstract fun getMinState(): Int

    abstract fun getChildMarginEnd(layoutParams: ViewGroup.MarginLayoutParams?): Int

    abstract fun filterByName(
        name: String?,
        list: MutableList<Any?>?
    ): MutableList<Any?>

    abstract fun getStateCount(): Int

    abstract fun isFlingEnough(velocity: Float, distance: Float): Boolean

    abstract fun onError(error: Throwable?)

    abstract fun getProgressFraction(velocity: Int): Float

    abstract fun isSwipeEnough(velocity: Float): Boolean

    abstract fun getViewState(view: View?): Int

    abstract fun isFlingDismiss(view: View?, velocity: Float): Boolean

    abstract fun getMaxState(): Int

    abstract fun isExpanded(): Boolean

    abstract fun getCoordinatorOffset(view: CoordinatorLayout?): Int

    abstract fun onEvent(event: Any?)

    companion object {
        @JvmField
        var dynamiteClassLoader: ClassLoader? = null

        @JvmField
        var dynamiteThread: Thread? = null

        @JvmStatic
        fun throwOnFailure(value: Any?) {
            // Only the wrapper that toFailure creates matches, so its original exception is
            // rethrown; any other value returns without effect.
            if (value is Result.Failure) {
                throw value.exception
            }
        }

        @JvmStatic
        fun <E> createChannel(
            capacity: Int = 0,
            onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
        ): Channel<E> {
            // Maps capacity codes to channels: -2 buffered, -1 conflated, 0 rendezvous,
            // Int.MAX_VALUE unlimited, any other value a fixed buffer of that size. With a
            // non-SUSPEND overflow policy, -2 and 0 both become a one-slot buffer; for example, 0
            // with DROP_OLDEST keeps only the newest element.
            return when (capacity) {
                -2 -> {
                    if (onBufferOverflow == BufferOverflow.SUSPEND) {
                        Channel<E>(Channel.BUFFERED)
                    } else {
                        Channel<E>(1, onBufferOverflow)
                    }
                }

                -1 -> {
                    // A conflated channel already keeps only the latest value, so any other
                    // overflow policy is rejected with IllegalArgumentException.
                    require(onBufferOverflow == BufferOverflow.SUSPEND) { "CONFLATED capacity cannot be used with non-default onBufferOverflow" }
                    Channel<E>(Channel.CONFLATED)
                }

                0 -> {
                    if (onBufferOverflow == BufferOverflow.SUSPEND) {
                        Channel<E>(Channel.RENDEZVOUS)
                    } else {
                        Channel<E>(1, onBufferOverflow)
                    }
                }

                Int.Companion.MAX_VALUE -> {
                    Channel<E>(Channel.UNLIMITED)
                }

                else -> {
                    if (onBufferOverflow == BufferOverflow.SUSPEND) {
                        Channel<E>(capacity)
                    } else {
                        Channel<E>(capacity, onBufferOverflow)
                    }
                }
            }
        }

        // Maps each navigator class to its annotation value, so reflection runs once per class.
        private val navigatorNames = HashMap<Class<*>, String>()

        @JvmStatic
        fun getNavigatorName(clazz: Class<out Navigator<*>>): String {
            val cache = navigatorNames
            var name = cache[clazz]
            if (name == null) {
                val navigatorName = clazz.getAnnotation(
                    Navigator.Name::class.java
                )
                name = navigatorName?.value
                // A missing annotation or an empty value throws before anything is cached, so the
                // same class fails again on every call.
                if (name == null || name.isEmpty()) {
                    throw IllegalArgumentException("No @Navigator.Name annotation found for " + clazz.simpleName)
                }
                cache[clazz] = name
            }
            return name
        }

        @JvmStatic
        fun toFailure(exception: Throwable): Any {
            return Result.Failure(exception)
        }

        @JvmStatic
        fun matchesParenthesized(
            text: String,
            nav_fragment_headers: String?
        ): Boolean {
            // Exact equality returns true at once. Otherwise text must start with '(' and its
            // first balancing ')' must be the last character, and the trimmed inside must equal
            // the header. Example: "( abc )" against "abc" reaches depth 0 only at the last index,
            // and " abc " trims to "abc", so the result is true; "(a)(b)" is false because depth
            // returns to 0 at index 2.
            if (text != nav_fragment_headers) {
                if (false == text.isEmpty()) {
                    var depth = 0
                    for ((index, char) in text.withIndex()) {
                        if (index == 0 && char != '(') {
                            return false
                        }
                        if (char == '(') {
                            depth += 1
                        } else if (char == ')') {
                            depth -= 1
                            if (depth == 0) {
                                if (index != text.length - 1) {
                                    return false
                                }
                            }
                        }
                    }
                    // Unbalanced text such as "((a)" ends at depth 1 and is rejected.
                    return if (depth == 0) {
                        text.substring(1, text.length - 1).trim() == nav_fragment_headers
                    } else {
                        false
                    }
                } else {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun getDynamiteClassLoader(): ClassLoader? {
            // The class lock makes the check and the assignment of dynamiteClassLoader a single
            // step, so concurrent callers get one result.
            synchronized(CommonUtils::class.java) {
                if (dynamiteClassLoader == null) {
                    var contextClassLoader: ClassLoader? = null
                    var currentThread = dynamiteThread
                    if (currentThread == null) {
                        val currentTheadGroup = Looper.getMainLooper().thread.threadGroup
                        if (currentTheadGroup != null) {
                            synchronized(Void::class.java) {
                                try {
                                    // Looks under the main thread's group for a subgroup named
                                    // dynamiteLoader and creates it when none is found.
                                    val activeGroupCount = currentTheadGroup.activeGroupCount()
                                    val groups = arrayOfNulls<ThreadGroup>(activeGroupCount)
                                    currentTheadGroup.enumerate(groups)
                                    var dynamiteThreadGroup: ThreadGroup? = null
                                    for (index in 0 until activeGroupCount) {
                                        val group = groups[index]!!
                                        if ("dynamiteLoader" == group.name) {
                                            dynamiteThreadGroup = group
                                            break
                                        }
                                    }
                                    if (dynamiteThreadGroup == null) {
                                        dynamiteThreadGroup = ThreadGroup(currentTheadGroup, "dynamiteLoader")
                                    }
                                    // An existing thread named GmsDynamite in that group is
                                    // reused, so all callers share one loader thread.
                                    val activeCount = dynamiteThreadGroup.activeCount()
                                    val threads = arrayOfNulls<Thread>(activeCount)
                                    dynamiteThreadGroup.enumerate(threads)
                                    for (index in 0 until activeCount) {
                                        val thread = threads[index]!!
                                        if ("GmsDynamite" == thread.name) {
                                            currentThread = thread
                                            break
                                        }
                                    }
                                    if (currentThread == null) {
                                        // The loader thread only parks, holding its context class loader.
                                        val thread = object : Thread(dynamiteThreadGroup, "GmsDynamite") {
                                            override fun run() {
                                                synchronized(this) {
                                                    try {
                                                        while (true) (this as Object).wait()
                                                    } catch (e: InterruptedException) {
                                                        return
                                                    }
                                                }
                                            }
                                        }
                                        currentThread = thread
                                        // A newly created thread has its context class loader
                                        // cleared, so this lookup yields null and the next call
                                        // tries again.
                                        thread.contextClassLoader = null
                                        thread.start()
                                    }
                                } catch (e: SecurityException) {
                                    // On a SecurityException the scan stops with whatever thread
                                    // it had found, possibly none, and the call continues.
                                    Log.w(
                                        "DynamiteLoaderV2CL",
                                        "Failed to enumerate thread/threadgroup " + e.message
                                    )
                                }
                            }
                        }
                        // Stored even when null, so a later call scans again.
                        dynamiteThread = currentThread
                    }
                    val loaderThread = currentThread
                    if (loaderThread != null) {
                        // Reads under the thread's own monitor, the same one its run method waits
                        // on.
                        synchronized(loaderThread) {
                            try {
                                contextClassLoader = dynamiteThread!!.contextClassLoader
                            } catch (e: SecurityException) {
                                Log.w(
                                    "DynamiteLoaderV2CL",
                                    "Failed to get thread context classloader " + e.message
                                )
                            }
                        }
                    }
                    dynamiteClassLoader = contextClassLoader
                }
                return dynamiteClassLoader
            }
        }

        @JvmStatic
        fun roundToInt(number: Float): Int {
            // NaN is rejected, and Math.round clamps infinities to Int.MIN_VALUE or Int.MAX_VALUE.
            // Halves round up: 2.5f gives 3 and -2.5f gives -2.
            if (number.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            return Math.round(number)
        }

        @JvmStatic
        fun setViewTag(view: View, tag: Any?) {
            // Uses a keyed tag, so the view's plain tag set with setTag(Object) stays untouched.
            view.setTag(R.id.view_tag_key, tag)
        }

        @JvmStatic
        @Throws(NoSuchAlgorithmException::class)
        fun getSha256Pin(certificate: X509Certificate): String {
            // Hashes the DER-encoded public key (SubjectPublicKeyInfo for X.509 keys) and returns
            // "sha256/" plus the Base64 digest, the pin format OkHttp's CertificatePinner uses;
            // the copy spans the whole array.
            val encoded = certificate.publicKey.encoded
            val publicKey = encoded.copyOfRange(0, encoded.size)
            val digest = MessageDigest.getInstance("SHA-256")
            digest.update(publicKey, 0, publicKey.size)
            return "sha256/" + digest.digest().toByteString().base64()
        }
    }
}
