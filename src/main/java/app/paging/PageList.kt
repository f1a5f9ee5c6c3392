package app.paging

import androidx.lifecycle.Q_2
import androidx.lifecycle.U_2
import kotlin.reflect.KClass
import p0.c_2

class PageList(
    source: a5.a_2?,
    val store: c_2
) : m7.a_2(copyValues(source), 2) {
    override fun b(kClass: KClass<*>): Any? {
        // Requests for Q_2 are answered from store through U_2.d; every other class goes to the
        // superclass.
        return if (kClass == Q_2::class) U_2.d(store) else super.b(kClass)
    }
}

private fun copyValues(source: a5.a_2?): MutableList<Any?> {
    // With a null source or a null result this starts from an empty list. Otherwise the values are
    // copied, so later edits do not touch the source's list.
    val current = source?.invoke() as m7.a_2?
    return (current?.a?.toMutableList() ?: ArrayList())
}
