/*
 * Formats one preferences map entry as an indented "name = value" line, printing byte arrays
 * element by element instead of through their default toString.
 */
package app.preferences

import androidx.datastore.preferences.core.Preferences
import kotlin.jvm.internal.Lambda

object MapEntryFormatter : Lambda<Any>(1), Function1<Any?, Any> {
    override fun invoke(entry: Any?): Any {
        val entry = entry as Map.Entry<*, *>
        val value = entry.value
        // Arrays lack a content toString, so bytes are listed: bytes 1 and -2 give "[1, -2]".
        val valueStr = if (value is ByteArray) {
            value.joinToString(prefix = "[", postfix = "]", separator = ", ") { byte: Byte -> byte.toString() }
        } else {
            entry.value.toString()
        }
        return "  ${(entry.key as Preferences.Key<*>).name} = $valueStr"
    }

}
