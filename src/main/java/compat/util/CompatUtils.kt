/*
 * Gathers Android and JVM helpers that branch on the platform level and shared state. Most helpers
 * are independent static calls: cursor column lookup, date-range labels, window flags, edge-effect
 * pulls, theme attribute and easing resolution, and navigation option building. The only shared
 * state is the context and result pair cached by isInstantApp2. Subclasses implement the abstract
 * intent, input and toggle members, and provideOptions returns null unless a subclass overrides
 * it.
 */
package compat.util

import android.animation.TimeInterpolator
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Path
import android.os.Build
import android.text.InputFilter
import android.text.method.TransformationMethod
import android.util.Log
import android.util.TypedValue
import android.view.Window
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.EdgeEffect
import android.widget.EditText
import com.bumptech.glide.c_2
import com.google.android.material.datepicker.A_2
import edge.EdgeEffectApi21
import edge.EdgeEffectApi31
import host.ActivityHost
import insets.WindowApi30
import jdk.VersionCache
import motion.MotionEasing
import navoptions.NavigationOptions
import navoptions.NavigationOptionsDsl
import pair.PairValue
import pathdata.PathNode
import platform.CompatRuntime
import reflection.ReflectCache
import swipe.SwipeDismissListener
import app.util.AndroidUtils
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Subclasses supply the abstract members, and provideOptions is null unless overridden.
 */
abstract class CompatUtils {

    abstract fun getExtraValue(intent: Intent, index: Int): Any?

    abstract fun isSupported(): Boolean

    abstract fun wrapTransformationMethod(method: TransformationMethod): TransformationMethod?

    abstract fun applyInputFilters(filters: Array<InputFilter>): Array<InputFilter>?

    abstract fun setChecked(checked: Boolean)

    abstract fun setFlagEnabled(enabled: Boolean)

    abstract fun createIntent(host: ActivityHost, input: Any?): Intent?

    open fun provideOptions(host: ActivityHost, input: Any?): SwipeDismissListener? = null

    companion object {
        /**
         * Holds the application context that instantAppCache was computed for. isInstantApp2 reads
         * and writes the two fields together.
         */
        @JvmField
        var appContext: Context? = null

        /**
         * Null means no cached result. isInstantApp2 recomputes it whenever it is null or the
         * application context differs from appContext.
         */
        @JvmField
        var instantAppCache: Boolean? = null

        @JvmStatic
        fun addSuppressedCompat(e: Throwable, exception: Throwable) {
            // Skipping self-suppression matters because Throwable.addSuppressed throws
            // IllegalArgumentException when a throwable is asked to suppress itself.
            if (e !== exception) {
                val version = VersionCache.version
                // Only a known version below 19 goes through the reflective method, and a null
                // method silently does nothing. A null version takes the direct call.
                if (version != null && version < 19) {
                    val method = ReflectCache.addSuppressed
                    method?.invoke(e, exception)
                } else {
                    e.addSuppressed(exception)
                }
            }
        }

        @JvmStatic
        fun validateZoomLevels(f: Float, f1: Float, f2: Float) {
            // The ordering must be strict, so equal levels are rejected too. For example, (1, 1,
            // 3) fails this first check and (1, 2, 2) fails the second.
            if (f >= f1) {
                throw IllegalArgumentException("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value")
            }
            if (f1 >= f2) {
                throw IllegalArgumentException("Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value")
            }
        }

        @JvmStatic
        fun getColumnIndexOrThrow(c: Cursor, s: String): Int {
            // The lookup tries three things in order: the exact name, the name wrapped in
            // backticks, and, on API 25 or lower with a non-empty name, a scan for a
            // table-qualified column.
            var n: Int = c.getColumnIndex(s)
            if (n < 0) {
                n = c.getColumnIndex("`$s`")
                if (n < 0) {
                    if (Build.VERSION.SDK_INT <= 25 && s.isNotEmpty()) {
                        val columnNames = c.columnNames
                        val suffix1 = ".$s"
                        val suffix2 = ".$s`"
                        var i = 0
                        var foundIndex = -1
                        loop@ while (true) {
                            val nextIndex = i
                            i += 1
                            if (nextIndex < columnNames.size) {
                                val columnName = columnNames[nextIndex]
                                // The scan accepts the first name ending in ".s", or one starting
                                // with a backtick and ending in ".s`", that is at least two
                                // characters longer than s. For s = "id", "user.id" matches, but
                                // ".id" is too short.
                                if (columnName.length >= s.length + 2 && (columnName.endsWith(suffix1, false) || (columnName[0] == '`' && columnName.endsWith(suffix2, false)))) {
                                    foundIndex = nextIndex
                                    break@loop
                                }
                            } else {
                                break@loop
                            }
                        }
                        n = foundIndex
                    } else {
                        n = -1
                    }
                }
            }

            if (n >= 0) {
                return n
            } else {
                // The column list is only for the exception message. A limit of -1 joins every
                // name without truncation, and any failure while reading the names yields
                // "unknown" instead of masking the real error.
                val availableColumns = try {
                    val columnNames = c.columnNames
                    columnNames.joinToString(", ", "", "", -1, "...", null)
                } catch (e: Exception) {
                    Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e)
                    "unknown"
                }

                throw IllegalArgumentException("column '$s' does not exist. Available columns: $availableColumns")
            }
        }

        @JvmStatic
        fun formatDateRange(l: Long?, l1: Long?): PairValue<String?, String?> {
            val calendar: Calendar
            val calendar2: Calendar
            val calendarCurrent: Calendar
            val str2: String
            val str: String

            if (l == null && l1 == null) {
                return PairValue(null, null)
            } else if (l == null) {
                str2 = formatDateSingle(l1!!)
                return PairValue(null, str2)
            } else if (l1 == null) {
                str = formatDateSingle(l)
                return PairValue(str, null)
            } else {
                calendarCurrent = A_2.d()
                calendar = A_2.e(null)
                calendar.setTimeInMillis(l)
                calendar2 = A_2.e(null)
                calendar2.setTimeInMillis(l1)
                // Field 1 is the year. When both ends share the current year, neither label shows
                // a year. When both ends share another year, only the end label shows it. When the
                // years differ, both labels show a year.
                return if (calendar.get(1) == calendar2.get(1)) {
                    if (calendar.get(1) == calendarCurrent.get(1)) {
                        PairValue(formatMonthDay(l, Locale.getDefault()), formatMonthDay(l1, Locale.getDefault()))
                    } else {
                        PairValue(formatMonthDay(l, Locale.getDefault()), formatYearMonthDay(l1, Locale.getDefault()))
                    }
                } else {
                    PairValue(formatYearMonthDay(l, Locale.getDefault()), formatYearMonthDay(l1, Locale.getDefault()))
                }
            }
        }

        @JvmStatic
        fun formatDateSingle(l: Long): String {
            // The year is shown ("yMMMd") only when the timestamp's year differs from that of the
            // calendar returned by A_2.d().
            val calendarCurrent = A_2.d()
            val calendar = A_2.e(null)
            calendar.setTimeInMillis(l)
            return if (calendarCurrent.get(1) == calendar.get(1)) formatMonthDay(l, Locale.getDefault()) else formatYearMonthDay(l, Locale.getDefault())
        }

        @JvmStatic
        fun formatMonthDay(l: Long, locale: Locale): String = A_2.b("MMMd", locale).format(Date(l))

        @JvmStatic
        fun formatYearMonthDay(l: Long, locale: Locale): String = A_2.b("yMMMd", locale).format(Date(l))

        @JvmStatic
        fun setLightStatusBar(window: Window, z: Boolean) {
            // On API 30 and above, the flag goes to WindowApi30.setDecorFitsSystemWindows. Below
            // that, true clears the bits of mask 1792 in the decor view's system UI visibility and
            // false sets them, leaving all other bits unchanged.
            if (Build.VERSION.SDK_INT >= 30) {
                WindowApi30.setDecorFitsSystemWindows(window, z)
            } else {
                val decorView = window.decorView
                val systemUiVisibility = decorView.systemUiVisibility
                decorView.systemUiVisibility = if (z) systemUiVisibility and 1792.inv() else 1792 or systemUiVisibility
            }
        }

        @JvmStatic
        fun hasInputType(text: EditText) = text.inputType != 0

        @JvmStatic
        fun getStackTraceString(e: Throwable): String {
            val stringWriter = StringWriter()
            val printWriter = PrintWriter(stringWriter)
            // The writer is flushed before the buffer is read so that no buffered output is lost
            // from the returned text.
            e.printStackTrace(printWriter)
            printWriter.flush()
            return stringWriter.toString()
        }

        @JvmStatic
        @Synchronized
        fun isInstantApp2(context: Context): Boolean {
            val applicationContext = context.applicationContext
            val cachedContext = appContext
            if (cachedContext == null || instantAppCache == null || cachedContext !== applicationContext) {
                instantAppCache = null

                // On O and above, the package manager answers directly. Older releases infer an
                // instant app from whether the supervisor runtime class can be loaded through the
                // caller's class loader.
                if (CompatRuntime.isAtLeastO()) {
                    instantAppCache = applicationContext.packageManager.isInstantApp
                } else {
                    try {
                        context.classLoader.loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime")
                        instantAppCache = true
                    } catch (e: ClassNotFoundException) {
                        instantAppCache = false
                    }
                }
                appContext = applicationContext
            }
            // Every branch above assigns a non-null value, so the assertion holds on return.
            return instantAppCache!!
        }

        @JvmStatic
        fun getPullDistance(edgeEffect: EdgeEffect): Float {
            // Before API 31 no pull distance is tracked, so 0 is reported.
            return if (Build.VERSION.SDK_INT >= 31) EdgeEffectApi31.getDistance(edgeEffect) else 0.0f
        }

        @JvmStatic
        fun onPullDistance(edgeEffect: EdgeEffect, f: Float, f1: Float): Float {
            return if (Build.VERSION.SDK_INT >= 31) {
                EdgeEffectApi31.onPullDistance(edgeEffect, f, f1)
            } else {
                // The older onPull returns nothing, so the requested delta f is reported as if it
                // were fully consumed.
                EdgeEffectApi21.onPull(edgeEffect, f, f1)
                f
            }
        }

        @JvmStatic
        fun resolveIntAttr(context: Context, i: Int, i2: Int): Int {
            val typedValueResolve = AndroidUtils.resolveThemeAttribute(context, i)
            // The attribute's data is used only when it resolves with type 16. Otherwise,
            // including when it does not resolve, the default i2 is returned.
            return if (typedValueResolve != null && typedValueResolve.type == 16) typedValueResolve.data else i2
        }

        @JvmStatic
        fun resolveMotionEasing(context: Context, i: Int, timeInterpolator2: Interpolator): TimeInterpolator {
            val typedValue = TypedValue()
            // An unresolved attribute falls back to the caller's interpolator. A resolved one must
            // have type 3, otherwise it throws.
            if (!context.theme.resolveAttribute(i, typedValue, true)) {
                return timeInterpolator2
            }
            if (typedValue.type != 3) {
                throw IllegalArgumentException("Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.")
            }
            val charSequence = java.lang.String.valueOf(typedValue.string)
            if (!isFunctionSyntax(charSequence, "cubic-bezier") && !isFunctionSyntax(charSequence, "path")) {
                // A string that is not in cubic-bezier(...) or path(...) form is treated as a
                // reference, and the interpolator is loaded from the attribute's resource id.
                return AnimationUtils.loadInterpolator(context, typedValue.resourceId)
            }
            if (isFunctionSyntax(charSequence, "cubic-bezier")) {
                // Dropping the first 13 characters and the last one strips "cubic-bezier(" and
                // ")". For example, "cubic-bezier(0.2,0,0,1)" splits into four values, each of
                // which must lie in [0, 1].
                val split = charSequence.substring(13, charSequence.length - 1).split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                return if (split.size == 4) {
                    MotionEasing.fromControlPoints(parseControlPoint(split, 0), parseControlPoint(split, 1), parseControlPoint(split, 2), parseControlPoint(split, 3))
                } else {
                    throw IllegalArgumentException("Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: " + split.size)
                }
            }
            if (isFunctionSyntax(charSequence, "path")) {
                // Dropping the first 5 characters and the last one strips "path(" and ")". The
                // remaining text is parsed by c_2.g and drawn into a Path, and a RuntimeException
                // from drawing is rethrown with that text attached.
                val substring = charSequence.substring(5, charSequence.length - 1)
                val path = Path()
                val nodes = c_2.g(substring)
                try {
                    PathNode.toPath(nodes, path)
                } catch (e: RuntimeException) {
                    throw RuntimeException("Error in parsing $substring", e)
                }
                return MotionEasing.fromPath(path)
            } else {
                throw IllegalArgumentException("Invalid motion easing type: $charSequence")
            }
        }

        @JvmStatic
        fun isFunctionSyntax(str: String, str2: String): Boolean {
            // Both the "name(" prefix and the closing parenthesis are required, so "path(x)"
            // matches while "path" or "path(x" does not.
            return str.startsWith("$str2(") && str.endsWith(")")
        }

        @JvmStatic
        fun parseControlPoint(strArr: Array<String>, i: Int): Float {
            // Text that is not a number fails here with NumberFormatException before the range
            // check runs. The bounds 0 and 1 are themselves accepted.
            val f: Float = strArr[i].toFloat()
            if (f < 0.0f || f > 1.0f) {
                throw IllegalArgumentException("Motion easing control point value must be between 0 and 1; instead got: $f")
            } else {
                return f
            }
        }

        @JvmStatic
        fun buildState(block: NavigationOptionsDsl.() -> Unit): NavigationOptions {
            val dsl = NavigationOptionsDsl()
            dsl.block()
            val singleTop = dsl.launchSingleTop
            val options = dsl.builder
            options.singleTop = singleTop
            options.restoreState = dsl.restoreState
            options.popUpToId = dsl.popUpToId
            options.popUpToInclusive = false
            options.popUpToSaveState = dsl.saveState
            return NavigationOptions(
                options.singleTop,
                options.restoreState,
                options.popUpToId,
                options.popUpToInclusive,
                options.popUpToSaveState,
                options.enterAnim,
                options.exitAnim,
                options.popEnterAnim,
                options.popExitAnim
            )
        }
    }
}
