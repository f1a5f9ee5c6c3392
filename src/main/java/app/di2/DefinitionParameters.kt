/*
 * Holds a list of parameter values and hands them out by type. takeMatching consumes them in order
 * through a moving index, and findMatching uses preferFirst to choose between that, a scan for the
 * first instance, or both.
 */
package app.di2

import kotlin.reflect.KClass

/**
 * Definition parameters
 */
open class DefinitionParameters(
    val _values: List<Any?> = ArrayList()
) {
    /**
     * Current consumed index
     */
    var index = 0
    val preferFirst: Boolean? = null

    /**
     * Take parameter value by type
     */
    fun takeMatching(clazz: KClass<*>): Any? {
        // Reads _values[index] without a bounds check, so an empty list throws; findMatching
        // guards against that. The index advances only on a match and never past the last element.
        return _values[index]
            .takeIf { clazz.isInstance(it) }
            ?.also { if (index < _values.lastIndex) index++ }
    }

    /**
     * For given class, find parameter of the same type
     */
    open fun findMatching(clazz: KClass<*>): Any? {
        if (_values.isNotEmpty()) {
            when (preferFirst) {
                null -> takeMatching(clazz) ?: _values.firstOrNull { clazz.isInstance(it) }
                false -> _values.firstOrNull { clazz.isInstance(it) }
                true -> takeMatching(clazz)
            }?.let { return it }
        }
        return null
    }

    override fun toString(): String {
        return "DefinitionParameters" + _values.toList()
    }
}
