/*
 * Supplies each thread its own Random, created on that thread's first access.
 */
package app.base

import java.util.Random

class RandomProvider: RandomSource() {
    val randomHolder: ThreadLocal<Random> = ThreadLocal.withInitial { Random() }

    override val random: Random get() = randomHolder.get() as Random
}
