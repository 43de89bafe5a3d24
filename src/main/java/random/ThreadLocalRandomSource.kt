/*
 * Implements RandomSource by passing every call to the calling thread's ThreadLocalRandom, so it
 * holds no seed or state of its own.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import random.base.RandomSource

/**
 * [RandomSource] backed by [ThreadLocalRandom].
 */
public class ThreadLocalRandomSource() : RandomSource(0) {
    @Suppress("UNUSED_PARAMETER")
    constructor(unused: Int) : this()

    override fun nextDouble2(until: Double): Double = ThreadLocalRandom.current().nextDouble(until)

    /**
     * Results run from 0 inclusive to bound exclusive; ThreadLocalRandom throws when bound is not
     * positive.
     */
    override fun nextInt2(bound: Int): Int = ThreadLocalRandom.current().nextInt(0, bound)

    override fun getRandom(): Random = ThreadLocalRandom.current()
}
