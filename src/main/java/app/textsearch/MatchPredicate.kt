package app.textsearch

/**
 * Однометодный обработчик над строкой [expected]:
 * подстрока по диапазону либо сравнение с [expected].
 */
class MatchPredicate(
    @JvmField val expected: String,
    @JvmField val kind: Int
) : Function1<Any?, Any> {

    /**
     * • KEY_SUBSTRING — подстрока [expected] по переданному диапазону.
     * • KEY_STRING_EQUALS — равенство строки и [expected].
     * • иначе — равенство первого элемента пары и [expected].
     */
    public override fun invoke(p1: Any?): Any {
        return when (kind) {
            // p1 must be an IntRange, or this throws ClassCastException. The range is inclusive:
            // 0..2 on "abcd" gives "abc".
            KEY_SUBSTRING -> expected.substring(p1 as IntRange)
            KEY_STRING_EQUALS -> (p1 as String?) == expected
            else -> {
                // Any other kind expects a Pair and compares its first element with
                // expected using equals.
                val thp = p1 as Pair<*, *>
                thp.first == expected
            }
        }
    }

    private companion object {
        const val KEY_SUBSTRING: Int = 0
        const val KEY_STRING_EQUALS: Int = 1
    }
}
