/*
 * A Koin parameter holder starts from the values of an optional source holder. It also answers
 * SavedStateHandle requests by building one from the given CreationExtras.
 */
package app.paging

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass
import org.koin.core.parameter.ParametersHolder

class PageList(
    source: (() -> ParametersHolder)?,
    val store: CreationExtras
) : ParametersHolder(copyValues(source)) {
    @Suppress("UNCHECKED_CAST")
    override fun <T> getOrNull(clazz: KClass<*>): T? {
        // Requests for SavedStateHandle are answered from store through createSavedStateHandle;
        // every other class goes to the superclass.
        return if (clazz == SavedStateHandle::class) store.createSavedStateHandle() as T else super.getOrNull(clazz)
    }
}

/**
 * Invokes the source once and copies its values into a new mutable list. A null source yields an
 * empty list.
 */
private fun copyValues(source: (() -> ParametersHolder)?): MutableList<Any?> {
    val current = source?.invoke()
    return (current?.values?.toMutableList() ?: ArrayList())
}
