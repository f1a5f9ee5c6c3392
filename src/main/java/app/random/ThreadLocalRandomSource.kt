/*
 * Supplies the calling thread's own ThreadLocalRandom as the generator behind this RandomSource.
 */
package app.random

import app.base.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomSource() {
    override val random: Random
        get() = ThreadLocalRandom.current()
}
