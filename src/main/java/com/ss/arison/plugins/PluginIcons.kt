/*
 * Maps plugin ids to their icon drawables. iconOf returns 0, which is never a valid resource id,
 * for any id not in the map, so callers must treat 0 as having no icon.
 */
package com.ss.arison.plugins

import hide.my.apps.launcher.R

object PluginIcons {

    /**
     * The keys are ids, not list positions: they run from 1 to 41 with 32 absent, so the gap needs
     * no filler entry.
     */
    private val icons = mapOf(
        1 to R.drawable.plugin_my_location,
        2 to R.drawable.plugin_globe,
        3 to R.drawable.plugin_folder,
        4 to R.drawable.plugin_map,
        5 to R.drawable.plugin_matrix,
        6 to R.drawable.plugin_memory,
        7 to R.drawable.plugin_code,
        8 to R.drawable.plugin_terminal,
        9 to R.drawable.plugin_hacker,
        10 to R.drawable.plugin_radar,
        11 to R.drawable.plugin_beth,
        12 to R.drawable.plugin_cyber,
        13 to R.drawable.plugin_seth,
        14 to R.drawable.plugin_blue,
        15 to R.drawable.plugin_h2d,
        16 to R.drawable.plugin_h2d0,
        17 to R.drawable.plugin_h2d1,
        18 to R.drawable.plugin_h3d,
        19 to R.drawable.plugin_hud,
        20 to R.drawable.plugin_linear0,
        21 to R.drawable.plugin_linear1,
        22 to R.drawable.plugin_h2ck,
        23 to R.drawable.plugin_tech,
        24 to R.drawable.plugin_irm2,
        25 to R.drawable.plugin_ironman,
        26 to R.drawable.plugin_agent,
        27 to R.drawable.plugin_bat,
        28 to R.drawable.plugin_bat_plane,
        29 to R.drawable.plugin_bat_suit,
        30 to R.drawable.plugin_wakanda,
        31 to R.drawable.plugin_bp,
        33 to R.drawable.plugin_scan_body,
        34 to R.drawable.plugin_encrypt,
        35 to R.drawable.plugin_edex,
        36 to R.drawable.plugin_world_map,
        37 to R.drawable.plugin_camo,
        38 to R.drawable.plugin_p38,
        39 to R.drawable.plugin_p39,
        40 to R.drawable.plugin_p40,
        41 to R.drawable.plugin_p41
    )

    /**
     * Example: iconOf(9) gives plugin_hacker, while iconOf(32) or iconOf(-1) gives 0. The -1 that
     * PluginManager returns for an empty slot falls into that case too.
     */
    fun iconOf(pluginId: Int): Int = icons[pluginId] ?: 0
}
