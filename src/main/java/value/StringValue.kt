/*
 * Wraps a string whose toString returns only the raw value.
 */
package value

data class StringValue(val value: String) {
    override fun toString(): String = value
}
