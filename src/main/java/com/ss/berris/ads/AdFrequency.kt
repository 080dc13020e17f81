/*
 * Uses the elapsed-time clock, so changes to the wall clock have no effect. The record lives only
 * in memory. A true answer also stores the current time, so after a load at 0 s the same placement
 * is refused until 60 s.
 */
package com.ss.berris.ads

import android.os.SystemClock

/**
 * Keeps a gap of at least GAP_MS between two loads of the same placement.
 */
object AdFrequency {

    private const val GAP_MS = 60 * 1000L
    private val lastLoads = HashMap<String, Long>()

    fun canLoad(source: String, placement: String): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastLoads[placement]
        if (last != null && now - last < GAP_MS) return false
        lastLoads[placement] = now
        return true
    }
}
