/*
 * Gathers several unrelated library callbacks in one class: a SQLite open-helper factory, a wall
 * clock, a reflective ViewModel factory, Dynamite version lookups and a Firebase component
 * processor. The companion adds hex, UTF-8 and Path helpers. Most overrides delegate straight to
 * the library's own implementation, and the three ViewModel create overloads all end in the
 * Class-based one.
 */
package app.news.data

import android.content.Context
import android.graphics.Path
import android.os.Build
import android.view.View
import com.google.android.gms.tasks.Task
import com.google.firebase.components.ComponentRegistrar
import androidx.core.view.SoftwareKeyboardControllerCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.bumptech.glide.load.Option
import com.google.android.datatransport.runtime.time.Clock
import com.google.android.gms.dynamite.DynamiteModule
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.ComponentRegistrarProcessor
import okio.ByteString
import okio.ByteString.Companion.toByteString
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

class ViewModelFactoryImpl() : SupportSQLiteOpenHelper.Factory, Clock, ViewModelProvider.Factory,
    DynamiteModule.VersionPolicy.IVersions, Option.CacheKeyUpdater<Any>, ComponentRegistrarProcessor,
    com.google.android.gms.tasks.Continuation<Any?, Any?> {

    companion object {

        @JvmField
        var instance: ViewModelFactoryImpl? = null

        @JvmField
        var defaultInstance: ViewModelFactoryImpl? = null

        @JvmField
        var sharedInstance: ViewModelFactoryImpl? = null

        @JvmStatic
        fun decodeHex(hex: String): ByteString {
            require(hex.length % 2 == 0) { "Unexpected hex string: $hex" }
            val size = hex.length / 2
            val bytes = ByteArray(size)
            for (i in 0 until size) {
                val index = i * 2
                val high = decodeHexDigit(hex[index]) shl 4
                bytes[i] = (decodeHexDigit(hex[index + 1]) + high).toByte()
            }
            return bytes.toByteString()
        }

        private fun decodeHexDigit(c: Char): Int =
            Character.digit(c, 16).also { require(it >= 0) { "Unexpected hex digit: $c" } }

        @JvmStatic
        fun encodeUtf8(text: String): ByteString {
            val bytes = text.toByteArray(Charsets.UTF_8)
            val byteString = bytes.toByteString()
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
        SoftwareKeyboardControllerCompat(view)
    }

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        // Delegates to the framework SQLite open helper and builds a new factory on each call.
        return FrameworkSQLiteOpenHelperFactory().create(configuration)
    }

    fun b(value: Any?) {}

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        try {
            // Needs a no-argument constructor that this class can access. Only the three listed
            // reflection exceptions are wrapped, so an exception thrown by the constructor itself
            // surfaces as InvocationTargetException.
            return modelClass.getDeclaredConstructor().newInstance()
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
    }

    override fun update(bytes: ByteArray, value: Any, digest: MessageDigest) {}

    override fun zzb(context: Context, moduleId: String): Int {
        // Both version lookups pass straight through to DynamiteModule.
        return DynamiteModule.getLocalVersion(context, moduleId)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // The extras are ignored, so creation works the same as without them.
        return create(modelClass)
    }

    override fun zza(context: Context, moduleId: String, forceStaging: Boolean): Int {
        return DynamiteModule.zza(context, moduleId, forceStaging)
    }

    fun get(): Any {
        // Every call creates a new single-thread executor; nothing here keeps or shuts it down.
        return Executors.newSingleThreadExecutor()
    }

    override fun getTime(): Long {
        // Returns wall-clock milliseconds, so values can jump when the device time changes.
        return System.currentTimeMillis()
    }

    fun arcFactor(factor: Float, minFactor: Float): Float {
        return 1.0f
    }

    override fun processRegistrar(componentRegistrar: ComponentRegistrar): List<Component<*>> =
        processComponents(componentRegistrar) as List<Component<*>>

    fun processComponents(componentRegistrar: ComponentRegistrar): List<Any> {
        val list = ArrayList<Any>()
        for (component in componentRegistrar.components) {
            // Named components get a new factory that forwards to the original one, and unnamed
            // components pass through unchanged; the list keeps the registrar's order.
            var current = component as Component<Any?>
            val name = current.name
            // Named components are rebuilt around a factory wrapper
            if (name != null) {
                val factory = ComponentFactory<Any?> { container -> component.factory.create(container) }
                current = current.withFactory(factory)
            }
            list.add(current)
        }
        return list
    }

    override fun <T : ViewModel> create(modelClass: kotlin.reflect.KClass<T>, extras: CreationExtras): T {
        // Resolves the Java class of the reference, then creates the model the same way as
        // create(Class, CreationExtras).
        return create(modelClass.java, extras)
    }

    fun s(): Any {
        return ConcurrentHashMap<Any, Any>()
    }

    override fun then(task: Task<Any?>): Any? {
        return null
    }
}
