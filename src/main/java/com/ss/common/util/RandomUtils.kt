/*
 * max comes first: nextInt(5, 2) gives 2, 3 or 4, and the call throws when max <= min.
 */
package com.ss.common.util

import kotlin.random.Random

object RandomUtils {

    // a random int in [min, max)
    fun nextInt(max: Int, min: Int): Int = Random.nextInt(min, max)
}
