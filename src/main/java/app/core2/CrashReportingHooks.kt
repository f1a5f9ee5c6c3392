/*
 * Gathers many hook implementations in one class with no fields of its own. Several overrides do
 * nothing or return null or false. Others rank two resource-id lookups, cap stack traces at 1024
 * frames, log through android.util.Log, and build a default settings object that expires one hour
 * after the call. Companion helpers filter and length-prefix protocol names, turn strings and
 * files into okio paths, and compute a tab indicator rectangle; applyTabIndicatorBounds uses that
 * rectangle for two views to set a drawable's horizontal bounds.
 */
package app.core2

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import app.config.AppConfig
import app.config.FeatureFlags
import app.config.JsonItemParser
import app.config.ResourceIdResolver
import app.util.LogLevel
import app.util2.ResourceLookup
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import okhttp3.Protocol
import okio.Buffer
import okio.Path
import okio.Path.Companion.toPath
import app.ui.dialog.DialogCallbacks
import java.io.File
import java.util.TreeMap
import org.json.JSONObject
import profileinstaller.ProfileInstallerHook
import Z2.o_2
import G2.a_2
import I3.u0_2
import E2.q_2
import O.e_2
import l3.j

class CrashReportingHooks : LogHook, Recorder, TaskListener, SettingsListener, CrashHandler, DialogCallbacks, ReportSink, JsonItemParser, ExceptionFilter, ThrowableWrapper, ProtocolConsumer, ResolverHook, ResourceResolver, ProfileInstallerHook {
    override fun onStart() {
    }

    override fun onFlush(report: Report, force: Boolean) {
    }

    override fun cacheFile(config: ReportConfig): File? {
        return null
    }

    override fun parseItem(config: SettingsSource, item: JSONObject): AppConfig {
        // The JSON item is ignored, and each call builds a fresh default through
        // createCachePolicy, so its expiry is counted from the time of the call.
        return createCachePolicy(config)
    }

    override fun resolveResourceId(context: Context, s: String, lookup: ResourceLookup): ResourceResult {
        val result = ResourceResult()
        result.primary = lookup.getResourceId(context, s)
        val secondary = lookup.findResourceId(context, s, true)
        result.secondary = secondary
        val primary = result.primary
        // Order is -1 when primary is at least secondary, 1 when secondary is larger, and 0 only
        // when both are 0; e.g. 5 and 0 give -1, 0 and 7 give 1, and equal nonzero ids give -1.
        result.order = when {
            primary != 0 || secondary != 0 -> {
                when {
                    primary >= secondary -> -1
                    else -> 1
                }
            }
            else -> 0
        }
        return result
    }

    override fun onConfigure(config: ReportConfig, holder: AnimatorHolder) {
    }

    override fun tag(): String? {
        return null
    }

    override fun throwUnchecked(error: ApiService): Any? {
        throw error
    }

    override fun flush(handler: Handler) {
        handler.start()
    }

    override fun trimStackTrace(elements: Array<StackTraceElement>): Array<StackTraceElement>? {
        // Traces of up to 1024 frames come back as the same array, not as a copy.
        if (elements.size <= 1024) {
            return elements
        }
        // Keeps the first and the last 512 frames.
        val trimmed = arrayOfNulls<StackTraceElement>(1024)
        System.arraycopy(elements, 0, trimmed, 0, 512)
        // The tail starts at size minus 512: for 3000 frames, source indices 2488 to 2999 fill
        // slots 512 to 1023, so every slot is filled before the cast.
        System.arraycopy(elements, elements.size - 512, trimmed, 512, 512)
        @Suppress("UNCHECKED_CAST")
        return trimmed as Array<StackTraceElement>
    }

    override fun isEnabled(report: Report): Boolean {
        return false
    }

    override fun createList(): Any {
        return ArrayList<Any?>()
    }

    override fun onRelease(handler: Handler) {
    }

    override fun onLog(time: Long, message: String) {
    }

    override fun logAnalyticsSkip(bundle: Bundle?) {
        // The message is written only when the FirebaseCrashlytics tag is loggable at that level;
        // the bundle is never read.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null)
        }
    }

    override fun convert(o: Any?): q_2 {
        return u0_2.l(true)
    }

    override fun createMap(): Any {
        // TreeMap keeps its keys sorted, so keys put into it must be mutually comparable, or
        // insertion fails with ClassCastException.
        return TreeMap<Any, Any?>()
    }

    fun isAtLevel(level: LogLevel): Boolean {
        // True when level compares at or after NONE, so the result depends only on how LogLevel
        // orders its values.
        return LogLevel.NONE.compareTo(level) <= 0
    }

    fun logDebug(msg: String) {
        // Nothing is written; only the level check remains.
        isAtLevel(LogLevel.DEBUG)
    }

    override fun logSettingsError(task: Task<*>): Any? {
        if (!task.f()) {
            Log.e("FirebaseCrashlytics", "Error fetching settings.", task.c())
        }
        return null
    }

    fun isSpannable(sequence: CharSequence?): Boolean {
        return sequence is e_2
    }

    companion object {
        @JvmStatic
        fun isDalvik(): Boolean {
            return "Dalvik" == System.getProperty("java.vm.name")
        }

        @JvmStatic
        fun isNotClassFile(path: Path): Boolean {
            // Only the last path segment is checked, ignoring case, so Foo.CLASS also counts as a
            // class file.
            return !path.name.endsWith(".class", true)
        }

        @JvmStatic
        fun toProtocolNames(protocols: List<Protocol>): List<String> {
            // HTTP_1_0 is dropped and the rest keep their order; each name comes from
            // Protocol.toString, e.g. http/1.1 or h2.
            return protocols.filter { it != Protocol.HTTP_1_0 }.map { it.toString() }
        }

        @JvmStatic
        fun createCachePolicy(config: SettingsSource): AppConfig {
            val resolver = ResourceIdResolver(8)
            val flags = FeatureFlags(true, false, false)
            val expires = System.currentTimeMillis() + 3600000L
            return AppConfig(expires, resolver, flags, 10.0, 1.2, 60)
        }

        @JvmStatic
        fun encodeProtocols(protocols: List<Protocol>): ByteArray {
            val buffer = Buffer()
            for (s in toProtocolNames(protocols)) {
                // Each name becomes one length byte followed by its UTF-8 bytes, which is the ALPN
                // wire layout: [h2, http/1.1] gives 2,h,2,8,h,t,t,p,/,1,.,1. The length is the
                // char count, which equals the byte count for ASCII names.
                buffer.writeByte(s.length)
                buffer.writeUtf8(s)
            }
            return buffer.readByteArray(buffer.size)
        }

        @JvmStatic
        fun fromString(s: String, normalize: Boolean): Path {
            return s.toPath(normalize)
        }

        @JvmStatic
        fun fromFile(file: File): Path {
            val path = file.toString()
            return fromString(path, false)
        }

        @JvmStatic
        fun computeTabIndicatorRect(layout: TabLayout, view: View?): RectF {
            if (view == null) {
                return RectF()
            }
            // The centered form is used only when layout.E is false and the view is a j; any other
            // view gets its own bounds.
            val isIconStyled = !layout.E && view is j
            if (isIconStyled) {
                val icon = view as j
                val contentWidth = icon.getContentWidth()
                val contentHeight = icon.getContentHeight()
                val defaultWidth = o_2.e(icon.context, 24).toInt()
                // Width is raised to defaultWidth when the content is narrower, while height is
                // never raised.
                val width = if (contentWidth < defaultWidth) defaultWidth else contentWidth
                val centerX = (icon.left + icon.right) / 2
                val centerY = (icon.top + icon.bottom) / 2
                val halfWidth = width / 2
                val halfHeight = contentHeight / 2
                // Integer halves drop odd pixels: centered at (150, 50), a width of 81 and a
                // height of 21 give halves of 40 and 10, so the rectangle is 110, 40, 190, 60.
                val left = centerX - halfWidth
                val top = centerY - halfHeight
                val right = centerX + halfWidth
                val bottom = centerY + halfHeight
                return RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
            }
            return RectF(view.left.toFloat(), view.top.toFloat(), view.right.toFloat(), view.bottom.toFloat())
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(manager: PackageManager, str: String): Array<Signature>? {
        // Throws NameNotFoundException when no package named str is installed.
        return manager.getPackageInfo(str, 64).signatures
    }

    fun applyTabIndicatorBounds(layout: TabLayout, aView: View?, bView: View?, fraction: Float, drawable: Drawable) {
        val startBounds = computeTabIndicatorRect(layout, aView)
        val endBounds = computeTabIndicatorRect(layout, bView)
        // Left and right each come from a_2.c with the start edge, the fraction and the end edge,
        // and each edge is truncated to Int first.
        val left = a_2.c(startBounds.left.toInt(), fraction, endBounds.left.toInt())
        val right = a_2.c(startBounds.right.toInt(), fraction, endBounds.right.toInt())
        // Top and bottom keep the drawable's current vertical bounds, so only its horizontal
        // extent changes.
        val top = drawable.bounds.top
        val bottom = drawable.bounds.bottom
        drawable.setBounds(left, top, right, bottom)
    }
}
