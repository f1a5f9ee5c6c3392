/*
 * Collects static helpers for unrelated platform tasks: reusing pooled Room queries, copying
 * streams, tagged logging, mapping TLS names, notification delegation, theme attribute lookup,
 * analytics events and writing length-prefixed fields into a Parcel. The Parcel writers share one
 * protocol: beginHeader writes a header and a zero length and returns the payload start, the
 * payload is then written, and finishHeader seeks back to patch in the byte count. Each such pair
 * must run in that order on the same parcel. The index checks build their messages only when a
 * check fails.
 */
package app.util

import android.app.NotificationManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.util.TypedValue
import androidx.room.RoomSQLiteQuery
import app.intent.HashHelper
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import io.appmetrica.analytics.AppMetrica
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlin.reflect.KClass
import okhttp3.TlsVersion as TlsProtocolVersion

object AndroidUtils {

    @JvmStatic
    fun obtain(size: Int, query: String): RoomSQLiteQuery {
        // Locking the shared pool keeps the lookup and the removal together, so two callers cannot
        // take the same pooled query.
        synchronized(RoomSQLiteQuery.queryPool) {
            // ceilingEntry picks the smallest pooled query whose capacity is at least size. For
            // example, with pooled sizes 2 and 8, a request for 5 takes the one of size 8.
            val entry = RoomSQLiteQuery.queryPool.ceilingEntry(size)
            entry?.let {
                RoomSQLiteQuery.queryPool.remove(entry.key)
                val resultVRequest = entry.value
                resultVRequest.apply {
                    // The reused query is re-initialised with the new SQL and argument count
                    // before it is returned.
                    init(query, size)
                }
                return resultVRequest
            }
        }
        // Pool empty or too small: Room allocates a new one.
        return RoomSQLiteQuery.acquire(query, size)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun copy(`in`: InputStream, out: OutputStream, bufferSize: Int): Long {
        // The loop reads until read returns -1, so the result is the total number of bytes copied,
        // and 0 for an empty stream.
        var count: Long = 0
        val buf = ByteArray(bufferSize)
        var n = `in`.read(buf)
        while (n >= 0) {
            out.write(buf, 0, n)
            count += n.toLong()
            n = `in`.read(buf)
        }
        return count
    }

    @JvmStatic
    fun logDebug(tag: String, msg: String, arg: Any?) {
        // The tag is prefixed and possibly shortened by getLogTag before the loggability check, so
        // callers pass only the short suffix.
        val realTag = getLogTag(tag)
        if (Log.isLoggable(realTag, Log.DEBUG)) {
            // The message is formatted only when debug logging is enabled for the tag, and it
            // takes exactly one argument.
            Log.d(realTag, String.format(msg, arg))
        }
    }

    @JvmStatic
    fun logError(tag: String?, message: String, throwable: Exception?) {
        // A null tag makes the !! throw a NullPointerException before anything is logged.
        val realTag = getLogTag(tag!!)
        if (Log.isLoggable(realTag, Log.ERROR)) {
            Log.e(realTag, message, throwable)
        }
    }

    @JvmStatic
    fun fromJavaName(javaName: String): TlsProtocolVersion {
        // Only these five exact Java protocol names are accepted; any other spelling or case
        // throws IllegalArgumentException.
        return when (javaName) {
            "SSLv3" -> TlsProtocolVersion.SSL_3_0
            "TLSv1" -> TlsProtocolVersion.TLS_1_0
            "TLSv1.1" -> TlsProtocolVersion.TLS_1_1
            "TLSv1.2" -> TlsProtocolVersion.TLS_1_2
            "TLSv1.3" -> TlsProtocolVersion.TLS_1_3
            else -> throw IllegalArgumentException("Unexpected TLS version: $javaName")
        }
    }

    @JvmStatic
    fun getClassName(clazz: KClass<*>): String? {
        // Anonymous and local classes have no usable name, so null; primitives and arrays map to
        // their kotlin names, anything else to the Java canonical name.
        return clazz.qualifiedName
    }

    @JvmStatic
    fun getLogTag(tag: String): String {
        // Before API 26 the platform limits log tags to 23 characters. The 9-character prefix
        // leaves room for the first 14 characters of tag.
        return if (Build.VERSION.SDK_INT < 26) {
            "TRuntime.$tag".take(23)
        } else "TRuntime.$tag"
    }

    @JvmStatic
    fun initNotificationDelegation(context: Context) {
        val preferences = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
        // This stored flag makes the setup run once: after it is saved, later calls return at
        // once.
        if (preferences.getBoolean("proxy_notification_initialized", false)) {
            return;
        }
        // Delegation defaults to true when the app has no meta-data, lacks the key, or its package
        // cannot be found.
        val delegationEnabled =
            try {
                val appInfo: ApplicationInfo? = context.applicationContext
                    .packageManager
                    ?.getApplicationInfo(context.applicationContext.packageName, PackageManager.GET_META_DATA)
                if (appInfo?.metaData != null &&
                    appInfo?.metaData!!.containsKey("firebase_messaging_notification_delegation_enabled")
                ) {
                    appInfo?.metaData!!.getBoolean("firebase_messaging_notification_delegation_enabled")
                } else {
                    true
                }
            } catch (ignored: PackageManager.NameNotFoundException) {
                true
            }

        // Notification delegation exists only from Android Q onward, so older devices skip the
        // setup and the flag stays unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val completionSource = TaskCompletionSource<Any?>()
            val builder = Runnable {
                try {
                    // The flag is saved before the manager is touched, so it is recorded even if
                    // the delegate call throws.
                    preferences.edit().putBoolean("proxy_notification_initialized", true).apply()
                    val manager = context.getSystemService(NotificationManager::class.java)
                    if (delegationEnabled) {
                        manager.setNotificationDelegate("com.google.android.gms")
                    } else if (manager.notificationDelegate == "com.google.android.gms") {
                        manager.setNotificationDelegate(null)
                    }
                } finally {
                    completionSource.trySetResult(null)
                }
            }
            // The runnable runs synchronously on the calling thread.
            builder.run()
        } else {
            Tasks.forResult(null)
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun InputStream.readAllBytes(): ByteArray {
        // The starting capacity is the larger of 8192 and the stream's available() estimate; the
        // buffer still grows as copy writes past it.
        val buffer = ByteArrayOutputStream(Math.max(8192, this.available()))
        copy(this, buffer, 8192)
        return buffer.toByteArray()
    }

    @JvmStatic
    fun resolveThemeAttribute(context: Context?, attr: Int): TypedValue? {
        val value = TypedValue()
        // The attribute is resolved with references followed. A null context makes the !! throw
        // instead of returning null.
        return if (context?.getTheme()?.resolveAttribute(attr, value, true)!!) {
            value
        } else null
    }

    @JvmStatic
    fun resolveBooleanAttribute(context: Context?, attr: Int, fallback: Boolean): Boolean {
        val value: TypedValue? = resolveThemeAttribute(context, attr)
        // Only a value of boolean type counts, with any non-zero data read as true; a missing
        // attribute or any other type gives fallback.
        return if (value != null && value!!.type == TypedValue.TYPE_INT_BOOLEAN) value!!.data != 0 else fallback
    }

    @JvmStatic
    fun requireThemeAttribute(context: Context?, caller: String?, attr: Int): TypedValue? {
        val value: TypedValue? = resolveThemeAttribute(context, attr)
        if (value != null) {
            return value
        }
        // The message names the caller and the attribute's resource name, which is looked up only
        // on this failure path.
        throw IllegalArgumentException(
            String.format(
                "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either "
                        + "set the attribute in your theme or update your theme to inherit from "
                        + "Theme.MaterialComponents (or a descendant).",
                caller,
                context?.getResources()?.getResourceName(attr)
            )
        )
    }

    @JvmStatic
    fun reportEvent(event: String?) {
        // Null and empty event names are skipped, and any exception thrown by AppMetrica is
        // caught, so reporting never propagates an error.
        if (!event.isNullOrEmpty()) {
            try {
                AppMetrica.reportEvent(event)
            } catch (e: Exception) {
                e.message
            }
        }
    }

    @JvmStatic
    fun writeBundle(parcel: Parcel, i: Int, bundle: Bundle?) {
        // A null value writes nothing at all, not even a header, so the field is simply absent
        // from the parcel.
        if (bundle == null) {
            return
        }
        val beginHeader = beginHeader(parcel, i)
        parcel.writeBundle(bundle)
        finishHeader(parcel, beginHeader)
    }

    @JvmStatic
    fun writeBinder(parcel: Parcel, i: Int, iBinder: IBinder?) {
        if (iBinder == null) {
            return
        }
        val beginHeader = beginHeader(parcel, i)
        parcel.writeStrongBinder(iBinder)
        finishHeader(parcel, beginHeader)
    }

    @JvmStatic
    fun <T : Parcelable?> writeParcelable(parcel: Parcel, i: Int, t: T, i2: Int) {
        // The flags i2 are passed on to the element's own writeToParcel.
        if (t == null) {
            return
        }
        val beginHeader = beginHeader(parcel, i)
        t.writeToParcel(parcel, i2)
        finishHeader(parcel, beginHeader)
    }

    @JvmStatic
    fun writeString(parcel: Parcel, i: Int, str: String?) {
        if (str == null) {
            return
        }
        val beginHeader = beginHeader(parcel, i)
        parcel.writeString(str)
        finishHeader(parcel, beginHeader)
    }

    @JvmStatic
    fun <T : Parcelable?> writeParcelableArray(parcel: Parcel, i: Int, tArr: Array<T>?, i2: Int) {
        if (tArr == null) {
            return
        }
        val beginHeader = beginHeader(parcel, i)
        val length = tArr.size
        // The element count comes first. Each null element is written as a single 0.
        parcel.writeInt(length)
        for (i3 in 0 until length) {
            val t = tArr[i3]
            if (t == null) {
                parcel.writeInt(0)
            } else {
                val dataPosition = parcel.dataPosition()
                // This 1 is a placeholder. After the element is written, the code seeks back and
                // overwrites it with the element's byte size. For example, an element that writes
                // 12 bytes ends up preceded by 12.
                parcel.writeInt(1)
                val dataPosition2 = parcel.dataPosition()
                t.writeToParcel(parcel, i2)
                val dataPosition3 = parcel.dataPosition()
                parcel.setDataPosition(dataPosition)
                parcel.writeInt(dataPosition3 - dataPosition2)
                // The write position is restored to the end of the element so that the next
                // element follows it.
                parcel.setDataPosition(dataPosition3)
            }
        }
        finishHeader(parcel, beginHeader)
    }

    @JvmStatic
    fun <T : Parcelable?> writeParcelableList(parcel: Parcel, i: Int, list: List<T>?) {
        if (list == null) {
            return
        }
        val beginHeader: Int = beginHeader(parcel, i)
        val size: Int = list.size
        parcel.writeInt(size)
        for (i2 in 0 until size) {
            val t: T = list.get(i2)
            if (t == null) {
                parcel.writeInt(0)
            } else {
                val dataPosition: Int = parcel.dataPosition()
                parcel.writeInt(1)
                val dataPosition2: Int = parcel.dataPosition()
                // Unlike writeParcelableArray, every element here is written with flags 0.
                t.writeToParcel(parcel, 0)
                val dataPosition3: Int = parcel.dataPosition()
                parcel.setDataPosition(dataPosition)
                parcel.writeInt(dataPosition3 - dataPosition2)
                parcel.setDataPosition(dataPosition3)
            }
        }
        finishHeader(parcel, beginHeader)
    }

    // Writes a field header with a placeholder length and returns where the payload starts
    @JvmStatic
    fun beginHeader(parcel: Parcel, i: Int): Int {
        // The field id is ORed with a fixed upper-16-bit mask, and then a zero length is written
        // for finishHeader to patch. The returned position is where the payload begins.
        parcel.writeInt(i or 0xffff0000.toInt())
        parcel.writeInt(0)
        return parcel.dataPosition()
    }

    @JvmStatic
    fun checkElementIndex(index: Int, size: Int) {
        // Valid indices are 0 through size minus 1. For example, index 5 with size 5 fails with
        // "index (5) must be less than size (5)".
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException(badElementIndex(index, size))
        }
    }

    private fun badElementIndex(
        index: Int,
        size: Int): String {
        // A negative index is reported before size is looked at. A negative size throws
        // IllegalArgumentException here instead of returning a message.
        return if (index < 0) {
            String.format(
                "%s (%s) must not be negative",
                "index",
                index
            )
        } else if (size < 0) {
            throw IllegalArgumentException(
                HashHelper.join(size, "negative size: ")
            )
        } else {
            String.format(
                "%s (%s) must be less than size (%s)",
                "index",
                index,
                size
            )
        }
    }

    // Fills in the payload length that beginHeader left as a placeholder
    @JvmStatic
    fun finishHeader(parcel: Parcel, i: Int) {
        // Worked example: if beginHeader returned 108 and the payload took 20 bytes, the position
        // is now 128. The code seeks to 104, writes 20 and returns to 128.
        val dataPosition = parcel.dataPosition()
        parcel.setDataPosition(i - 4)
        parcel.writeInt(dataPosition - i)
        parcel.setDataPosition(dataPosition)
    }

    @JvmStatic
    fun checkFromToIndex(start: Int, end: Int, size: Int) {
        // The range is accepted when 0 <= start <= end <= size, so an empty range with start equal
        // to end is allowed.
        if (start < 0 || end < start || end > size) {
            throw IndexOutOfBoundsException(
                badFromToIndex(
                    start,
                    end,
                    size
                )
            )
        }
    }

    @JvmStatic
    fun writeIntHeader(parcel: Parcel, parameterId: Int, value: Int) {
        // The value fills the upper 16 bits and parameterId the lower ones. For example, value 4
        // with id 3 gives 0x00040003; an id wider than 16 bits would overlap the value.
        parcel.writeInt(value shl 16 or parameterId)
    }

    private fun badFromToIndex(
        start: Int,
        end: Int,
        size: Int
    ): String {
        // Checks run in order: start against size, then end against size, then the order of the
        // two. Start 3, end 2 and size 5 gives "end index (2) must not be less than start index
        // (3)".
        if (start < 0 || start > size) {
            return badIndexMessage(start, "start index", size)
        } else return if (end < 0 || end > size) {
            badIndexMessage(end, "end index", size)
        } else {
            String.format(
                "end index (%s) must not be less than start index (%s)",
                end,
                start
            )
        }
    }

    @JvmStatic
    fun badIndexMessage(index: Int, desc: String, size: Int): String {
        // Index 7 with size 5 and desc "end index" gives "end index (7) must not be greater than
        // size (5)". As in badElementIndex, a negative size throws instead of returning a message.
        if (index < 0) {
            return String.format(
                "%s (%s) must not be negative",
                desc,
                index
            )
        } else if (size < 0) {
            throw IllegalArgumentException(
                HashHelper.join(size, "negative size: ")
            )
        } else {
            return String.format(
                "%s (%s) must not be greater than size (%s)",
                desc,
                index,
                size
            )
        }
    }


}
