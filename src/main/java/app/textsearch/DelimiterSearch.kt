/*
 * Finds the nearest delimiter at or after a start index and returns where it begins and how long
 * it is, as a callback taking the text and the index. kind decides how delimiters is read: as a
 * CharArray of single characters for KEY_SINGLE, otherwise as a List<String>. A value of the wrong
 * type throws ClassCastException at the cast. When nothing matches, the result is null.
 */
package app.textsearch

/**
 * Поиск ближайшего разделителя начиная с позиции `startIndex`.
 * Возвращает пару (индекс совпадения, длина разделителя) либо `null`.
 */
class DelimiterSearch(
    @JvmField val kind: Int,
    @JvmField val delimiters: Any, // CharArray | List<String> — в зависимости от kind
    @JvmField val ignoreCase: Boolean,
) : Function2<CharSequence, Int, Pair<Int, Int>?> {

    /**
     * • KEY_SINGLE: поиск любого из символов-разделителей, длина совпадения — 1.
     * • иначе: поиск первой подходящей строки из списка, длина — длина этой строки.
     */
    override fun invoke(charSequence: CharSequence, startIndex: Int): Pair<Int, Int>? {
        return when (kind) {
            KEY_SINGLE -> {
                val index = charSequence.indexOfAny(delimiters as CharArray, startIndex, ignoreCase)
                if (index < 0) null else Pair(index, 1)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val delimiterList = delimiters as List<String>
                val raw = findAnyOf(charSequence, startIndex, delimiterList)
                if (raw != null) Pair(raw.first, raw.second.length) else null
            }
        }
    }

    /**
     * Первый разделитель из [delimiter], совпадающий с текстом в позиции не меньше [startIndex].
     */
    private fun findAnyOf(string: CharSequence, startIndex: Int, delimiter: List<String>): Pair<Int, String>?
    {
        // A case-sensitive search for a single delimiter goes straight to indexOf and skips the
        // position scan below.
        if (!ignoreCase && delimiter.size == 1) {
            val element0 = delimiter.single()
            val firstIndex = string.indexOf(element0, startIndex, ignoreCase = false)
            return if (firstIndex >= 0) Pair(firstIndex, element0) else null
        }
        // A negative start is clamped to 0, and the range runs up to string.length inclusive. Its
        // step is always 1, so isStep is false only when start is past the length, and that case
        // returns null.
        val start = if (startIndex < 0) 0 else startIndex
        val range = start..string.length
        val step = range.step
        val end = range.last
        val isStep = step > 0 && start <= end || step < 0 && end <= start
        if (string is String && isStep) {
            var i = start
            while (true) {
                var match: String? = null
                // At each position, delimiters are tried in list order and the first match wins,
                // even if a longer one also matches there. In "a;;b" from 0 with [";", ";;"], i =
                // 1 matches ";", so invoke returns (1, 1).
                for (item in delimiter) {
                    val r = item.regionMatches(0, string, i, item.length, ignoreCase)
                    if (r) {
                        match = item
                        break
                    }
                }
                if (match != null) return Pair(i, match)

                if (i == end) break

                i += step
            }
            return null
        } else if (! isStep) return null

        // The same scan for CharSequence types other than String.
        var i = start
        while (true) {
            var match: String? = null
            for (item in delimiter) {
                if (item.regionMatches(0, string, i, item.length, ignoreCase)) {
                    match = item
                    break
                }
            }
            if (match != null) return Pair(i, match)

            if (i == end) break

            i += step
        }
        return null
    }

    private companion object {
        /** Разделители — массив символов. */
        const val KEY_SINGLE = 0
    }
}
