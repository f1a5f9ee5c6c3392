package app.base

import app.threading.ThreadLocalHolder
import java.util.Random

class RandomProvider: RandomSource() {
    val randomHolder = ThreadLocalHolder(1)

    /**
     * The cast throws ClassCastException if the holder yields anything other than a Random.
     */
    override fun getRandom(): Random = randomHolder.get() as Random
}
