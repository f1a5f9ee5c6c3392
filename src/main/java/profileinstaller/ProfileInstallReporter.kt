/*
 * Acts as one callback object for several interfaces: it logs profile-install result codes under
 * the ProfileInstaller tag, supplies a preference summary, hands a ByteBuffer to a
 * MediaMetadataRetriever and creates a collection. The methods share no state, and only
 * createCollection reads kind. The companion builds NavBackStackEntry objects, each with a random
 * id.
 */
package profileinstaller

import android.content.Context
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import java.io.Serializable
import java.nio.ByteBuffer
import java.util.LinkedHashSet
import java.util.UUID
import java.util.concurrent.ConcurrentSkipListMap
import navigation.NavBackStackEntry
import navigation.NavControllerCallback
import navigation.NavDestination
import media.ByteBufferDataSource
import media.SourceSetter
import handlers.IgnoredHandler
import handlers.IgnoredResult
import preferences.SummaryProvider
import suppliers.DiagnosticLogger

class ProfileInstallReporter(val kind: Int) : ProfileCallback, SourceSetter, IgnoredHandler, SummaryProvider, DiagnosticLogger {

    override fun reportResult(resultCode: Int, diagnostic: Serializable?) {
        // Code 9 and any code outside 1 to 11 get an empty name, so the log message is then empty.
        val name = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }

        // Codes 6, 7 and 8 log at error level with the diagnostic attached as a throwable, so
        // there it must be a Throwable or null; all other codes log only the name at debug level.
        when (resultCode) {
            6,
            7,
            8 -> {
                Log.e("ProfileInstaller", name, diagnostic as Throwable?)
            }
            else -> Log.d("ProfileInstaller", name)
        }
    }

    override fun onIgnored(result: IgnoredResult) {}

    override fun getSummary(preference: Preference): CharSequence? {
        // Any preference that is not an EditTextPreference fails this cast.
        val editTextPreference = preference as EditTextPreference
        // The resource string is returned while the text is empty; otherwise the text is shown.
        return if (TextUtils.isEmpty(editTextPreference.text)) editTextPreference.context.getString(2131951901) else editTextPreference.text
    }

    override fun setSource(retriever: MediaMetadataRetriever, data: Any?) {
        retriever.setDataSource(ByteBufferDataSource(data as ByteBuffer?))
    }

    override fun logCompressedDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun createCollection(): Any {
        // Kind 0 yields an insertion-ordered LinkedHashSet and every other kind yields a sorted
        // ConcurrentSkipListMap, so callers get different collection types.
        return when (kind) {
            0 -> LinkedHashSet<Any?>()
            else -> ConcurrentSkipListMap<Any, Any>()
        }
    }

    companion object {
        @JvmField
        var current: ProfileInstallReporter? = null

        @JvmStatic
        fun instance(context: Context?, destination: NavDestination, arguments: Bundle?, hostLifecycleState: Lifecycle.State, provider: NavControllerCallback?): NavBackStackEntry {
            // Each call draws a new random UUID string as the entry id.
            val uuid = UUID.randomUUID().toString()
            return NavBackStackEntry(context, destination, arguments, hostLifecycleState, provider, uuid, null)
        }
    }
}
