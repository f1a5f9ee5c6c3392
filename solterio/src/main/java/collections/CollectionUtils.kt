package collections

/** List helpers the favourites screen calls (Kotlin's toList/toMutableList under their names). */
object CollectionUtils {
    @JvmStatic fun snapshot(list: List<*>): List<Any?> = list.toList()
    @JvmStatic fun toMutableList(list: List<*>): MutableList<Any?> = list.toMutableList()
}
