/*
 * Five untyped fields, first to fifth, are filled differently by each constructor, and every
 * method casts them to the types one layout puts there, so calling a method on another layout
 * throws ClassCastException. The no-argument kind 2 layout serves the request methods: assign
 * first, adjust method, headers and tags, then call buildRequest. send and get read layouts
 * supplied through the six-argument constructor, loadQueue fills the kind 6 layout, and toString
 * prints only kind 3.
 */
package app.ui.binding

import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.di.viewmodel.MultiCallback
import java.util.ArrayDeque
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor
import n5.a0_2
import n5.f0_2
import n5.x0_2

// Holds up to five values whose meaning depends on [kind].
class RequestHolder : P0.a_2, R1.b_2 {
    @JvmField
    val kind: Int

    @JvmField
    var fifth: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    @JvmField
    var fourth: Any? = null

    @JvmField
    var first: Any? = null

    /**
     * The image goes to fifth, secondView to third and the text to fourth, unlike the positional
     * order of the other six-argument constructor.
     */
    constructor(
        rootView: ViewGroup?,
        view: View?,
        image: ImageView?,
        secondView: View?,
        text: TextView?,
        kind: Int
    ) {
        this.kind = kind
        first = rootView
        second = view
        fifth = image
        third = secondView
        fourth = text
    }

    /**
     * kind 0 expects a CardView in first and every other kind a ConstraintLayout; a mismatch
     * throws ClassCastException.
     */
    override fun b(): View {
        return when (kind) {
            0 -> first as CardView
            else -> first as ConstraintLayout
        }
    }

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    constructor(flag: Boolean) {
        kind = 2
    }

    /**
     * Kind 7 layout. second is created before third because third wraps that same object. this is
     * passed out while fourth or fifth is still unassigned, so anything run during construction
     * finds those fields null.
     */
    constructor(src: n5.l_2, scope: q0.a_2?) {
        kind = 7
        first = H.d_2(5)
        val sharedSource = f0_2.a(1, Int.MAX_VALUE, m5.a_2.SUSPEND)
        second = sharedSource
        third = x0_2(sharedSource, v0.p_2(this, null))
        val job = k5.x_2.p(scope, null, k5.w_2.LAZY, v0.o_2(src, this, null), 1)
        job.K(MultiCallback(18, this))
        fourth = job
        fifth = a0_2(v0.m_2(this, null))
    }

    constructor(providerAuthority: String, providerPackage: String, query: String?, certificates: List<*>) {
        kind = 3
        first = providerAuthority
        second = providerPackage
        third = query
        fourth = certificates
        // A null query prints as "null", so authority a, package b and no query give a-b-null.
        fifth = "$providerAuthority-$providerPackage-$query"
    }

    /**
     * Unlike addHeader, which only calls a, this first passes name and value to S6.d_2.i and
     * S6.d_2.k, then calls f(name) before b(name, value).
     */
    fun setHeader(name: String?, value: String) {
        val headers = third as C1.c_2
        S6.d_2.i(name)
        S6.d_2.k(value, name)
        headers.f(name)
        headers.b(name, value)
    }

    fun addHeader(name: String?, value: String) {
        (third as C1.c_2).a(name, value)
    }

    /**
     * An empty method fails first; POST, PUT, PATCH, PROPPATCH and REPORT need a body; a non-null
     * body passes only if f_2.j accepts the method. Fields change only when all checks pass, so
     * setMethod("POST", null) throws and keeps the old method.
     */
    fun setMethod(method: String, body: K6.y_2?) {
        require(method.length > 0) { "method.isEmpty() == true" }
        require(!(body == null && (method == "POST" || method == "PUT" || method == "PATCH" || method == "PROPPATCH" || method == "REPORT"))) { "method ${method} must have a request body." }
        require(!(body != null && !com.bumptech.glide.f_2.j(method))) { "method ${method} must not have a request body." }

        second = method
        fourth = body
    }

    /**
     * Throws IllegalStateException when first is null. Tags are copied into an unmodifiable map,
     * or emptyMap when there are none, so later setTag calls leave the returned tags unchanged.
     */
    fun buildRequest(): A3.y_2 {
        val url = first as K6.o_2? ?: throw IllegalStateException("url == null")
        val method = second as String?
        val headers = (third as C1.c_2).d()
        val body = fourth as K6.y_2?
        val tags = fifth as LinkedHashMap<Any?, Any?>
        val immutableTags: Map<Any?, Any?> = if (tags.isEmpty()) {
            emptyMap()
        } else {
            Collections.unmodifiableMap(LinkedHashMap(tags))
        }
        return A3.y_2(url, method, headers, body, immutableTags)
    }

    /**
     * A null transformer in fourth throws NullPointerException; a null context, event or runtime
     * fails at a !! below. The transformed event bytes are paired with the encoding from third,
     * and the built value is handed, with callback, to the executor in scheduler.b instead of
     * being processed here.
     */
    fun send(event: M1.a_2?, callback: M1.g_2?) {
        val context = first as P1.j?
        val name = second as String?
        val transformer = fourth as M1.e_2? ?: throw NullPointerException("Null transformer")
        val encoding = third as M1.c_2?
        val runtime = fifth as P1.p_2?
        val eventContext = context!!.b(event!!.b)
        val builder = P1.h_2()
        builder.h = HashMap<Any?, Any?>()
        builder.f_3 = runtime!!.a.h()
        builder.g = runtime.b.h()
        builder.a = name
        builder.e = P1.l_2(encoding, transformer.apply(event.a) as ByteArray?)
        builder.c = null
        val hints = event.c
        if (hints != null) {
            builder.d = hints.a
        }
        val built = builder.f()
        val scheduler = runtime.c as U1.c_2
        scheduler.b.execute(U1.a_2(scheduler, eventContext, callback, built, 0))
    }

    /**
     * Each field is a provider whose get yields one constructor argument, in field order; third is
     * a d1.m_2, the rest M4.a_2. Every call builds a new U1.c_2.
     */
    override fun get(): Any {
        val executor = (first as M4.a_2).get() as Executor
        val registry = (second as M4.a_2).get() as Q1.f_2
        val workScheduler = (third as d1.m_2).get() as V1.d_2
        val eventStore = (fourth as M4.a_2).get() as W1.d_2
        val guard = (fifth as M4.a_2).get() as X1.c_2
        return U1.c_2(executor, registry, workScheduler, eventStore, guard)
    }

    /**
     * fifth must already be a LinkedHashMap. A null tag removes the entry for type; otherwise
     * type.cast throws ClassCastException for a non-instance, so each value matches its class key.
     */
    fun setTag(type: Class<*>, tag: Any?) {
        if (tag == null) {
            (fifth as LinkedHashMap<Any?, Any?>).remove(type)
        } else {
            if ((fifth as LinkedHashMap<Any?, Any?>).isEmpty()) {
                fifth = LinkedHashMap<Any?, Any?>()
            }
            val tags = fifth as LinkedHashMap<Any?, Any?>
            tags[type] = type.cast(tag)!!
        }
    }

    /**
     * Each element of fourth must be a list of byte arrays, encoded with flag 0, which adds a
     * trailing newline: one list holding bytes 1, 2, 3 prints as [ "AQID\n" ].
     */
    override fun toString(): String {
        if (kind != 3) {
            return super.toString()
        }
        val builder = StringBuilder()
        builder.append(
            "FontRequest {mProviderAuthority: " + (first as String?) + ", mProviderPackage: " +
                (second as String?) + ", mQuery: " + (third as String?) + ", mCertificates:"
        )
        var i = 0
        while (i < (fourth as List<*>).size) {
            builder.append(" [")
            val list = (fourth as List<*>)[i] as List<*>
            for (index in list.indices) {
                builder.append(" \"")
                builder.append(Base64.encodeToString(list[index] as ByteArray?, 0))
                builder.append("\"")
            }
            builder.append(" ]")
            i++
        }
        return builder.append("}mCertificatesArray: 0").toString()
    }

    companion object {

        @JvmStatic
        fun loadQueue(sharedPreferences: SharedPreferences?, executor: ScheduledThreadPoolExecutor?): RequestHolder {
            val queueOperation = RequestHolder(sharedPreferences, executor)
            val queue = queueOperation.fourth as ArrayDeque<String>
            synchronized(queue) {
                (queueOperation.fourth as ArrayDeque<String>).clear()
                val stored = (queueOperation.first as SharedPreferences).getString(queueOperation.second as String, "")
                if (!TextUtils.isEmpty(stored) && stored!!.contains(queueOperation.third as String)) {
                    val split = stored.split(Regex(queueOperation.third as String))
                    if (split.isEmpty()) {
                        Log.e("FirebaseMessaging", "Corrupted queue. Please check the queue contents and item separator provided")
                    }
                    for (str in split) {
                        if (!TextUtils.isEmpty(str)) {
                            (queueOperation.fourth as ArrayDeque<String>).add(str)
                        }
                    }
                }
            }
            return queueOperation
        }
    }

    constructor(sharedPreferences: SharedPreferences?, executor: ScheduledThreadPoolExecutor?) {
        kind = 6
        fourth = ArrayDeque<String>()
        first = sharedPreferences
        second = "topic_operation_queue"
        third = ","
        fifth = executor
    }

    /**
     * Defaults are GET, an empty tag map and C1.c_2(1) for headers; first stays null and must be
     * assigned before buildRequest.
     */
    constructor() {
        kind = 2
        fifth = LinkedHashMap<Any?, Any?>()
        second = "GET"
        third = C1.c_2(1)
    }
}
