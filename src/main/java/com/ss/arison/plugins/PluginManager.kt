/*
 * Reads the plugin id stored under "slot_<n>" in the "plugins" preferences, or -1 when that slot
 * was never set.
 */
package com.ss.arison.plugins

import android.content.Context

/**
 * The plugin chosen for each slot, -1 when the slot has none.
 */
class PluginManager(context: Context) {

    private val prefs = context.getSharedPreferences("plugins", Context.MODE_PRIVATE)

    fun getLogo(slot: Int): Int = prefs.getInt("slot_$slot", -1)
}
