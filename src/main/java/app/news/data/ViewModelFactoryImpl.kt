package app.news.data

import android.content.Context
import android.graphics.Path
import android.os.Build
import android.view.View
import com.google.android.gms.tasks.Task
import com.google.firebase.components.ComponentRegistrar
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

class ViewModelFactoryImpl() : R4.h_2, A1.f_2, E2.a_2, G0.d_2, I1.c_2, R1.b_2, Y1.a_2, androidx.lifecycle.b0,
    l1.f_2, q2.c_2, q4.q_2 {

    companion object {

        @JvmField
        var instance: ViewModelFactoryImpl? = null

        @JvmField
        var defaultInstance: ViewModelFactoryImpl? = null

        @JvmField
        var sharedInstance: ViewModelFactoryImpl? = null

        @JvmStatic
        fun decodeHex(hex: String): X6.k {
            // Two hex digits make one byte, so an odd length is rejected before any parsing.
            require(hex.length % 2 == 0) { "Unexpected hex string: $hex" }
            val size = hex.length / 2
            val bytes = ByteArray(size)
            for (i in 0 until size) {
                val index = i * 2
                // The first digit of each pair is the high nibble: "4f" gives 0x40 + 0x0f = 0x4f.
                val high = Y6.b_2.a(hex[index]) shl 4
                bytes[i] = (Y6.b_2.a(hex[index + 1]) + high).toByte()
            }
            return X6.k(bytes)
        }

        @JvmStatic
        fun encodeUtf8(text: String): X6.k {
            val bytes = text.toByteArray(Charsets.UTF_8)
            val byteString = X6.k(bytes)
            // Keeps the source text so it need not be decoded again
            byteString.c = text
            return byteString
        }

        @JvmStatic
        fun base64toha256(x1: Float, y1: Float, x2: Float, y2: Float): Path =
            Path()
                .apply {
                    moveTo(x1, y1)
                    lineTo(x2, y2)
                }
    }

    constructor (view: View) : this() {
        // Creates the implementation matching the running API level
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Q.v_2(view) else h3.e_2(view)
    }

    override fun a(configuration: G0.c_2): G0.e_2 {
        return H0.h_2(configuration.c, configuration.d, configuration.e, configuration.a, configuration.b)
    }

    override fun b(value: Any?) {}

    override fun c(modelClass: Class<*>): androidx.lifecycle.Z_2 {
        try {
            // The model class needs an accessible no-argument constructor; each reflection failure
            // is rethrown unchecked, naming the class.
            return modelClass.getDeclaredConstructor().newInstance() as androidx.lifecycle.Z_2
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
    }

    override fun d(bytes: ByteArray, value: Any?, digest: MessageDigest) {}

    override fun e(context: Context, moduleId: String): Int {
        return q2.e_2.a(context, moduleId)
    }

    override fun f(modelClass: Class<*>, extras: p0.c_2): androidx.lifecycle.Z_2 {
        // The creation extras are ignored; models are always built through the no-argument path.
        return c(modelClass)
    }

    override fun g(context: Context, moduleId: String, forceStaging: Boolean): Int {
        return q2.e_2.d(context, moduleId, forceStaging)
    }

    override fun get(): Any {
        // Each call creates a new single-thread executor; none is shared between results.
        return E2.p_2(1, Executors.newSingleThreadExecutor())
    }

    override fun h(): Long {
        return System.currentTimeMillis()
    }

    fun arcFactor(factor: Float, minFactor: Float): Float {
        return 1.0f
    }

    fun processComponents(componentRegistrar: ComponentRegistrar): List<Any> {
        val list = ArrayList<Any>()
        // Unchecked cast: every registered component is taken as A3.c_2, and any other type fails
        // here.
        for (component in componentRegistrar.components as List<A3.c_2>) {
            var current = component
            val name = current.a
            // Named components are rebuilt around a factory wrapper
            if (name != null) {
                val factory = A3.t_2(name, 8, current)
                // Every field but the factory is copied unchanged; components without a name are
                // kept as they are.
                current = A3.c_2(name, current.b, current.c, current.d, current.e, factory, current.g)
            }
            list.add(current)
        }
        return list
    }

    override fun q(modelClass: kotlin.jvm.internal.d_2, extras: p0.c_2): androidx.lifecycle.Z_2 {
        // Resolves the class reference through com.bumptech.glide.f_2.g, then creates the model
        // the same way as f.
        return f(com.bumptech.glide.f_2.g(modelClass), extras)
    }

    override fun s(): Any {
        // A fresh map on each call, so nothing is shared between results.
        return ConcurrentHashMap<Any, Any>()
    }

    override fun y(task: Task<*>): Any? {
        return null
    }
}
