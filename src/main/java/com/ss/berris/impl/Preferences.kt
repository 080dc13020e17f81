/*
 * Every read goes to the shared "preferences" file, so separate instances agree. Writes use
 * apply(), except unlock, which commits and returns whether the write succeeded.
 */
package com.ss.berris.impl

import android.content.Context

/**
 * The points earned by watching ads, premium, and the unlocked features, kept in SharedPreferences.
 */
class Preferences(context: Context) {

    private val prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)

    fun getPoints(): Int = prefs.getInt("points", 0)

    /**
     * Returns the new total: with 3 stored, n = 2 stores and returns 5; a negative n lowers it.
     */
    fun addPoints(n: Int): Int {
        val points = getPoints() + n
        prefs.edit().putInt("points", points).apply()
        return points
    }

    fun isPremium(): Boolean = prefs.getBoolean("premium", false)

    fun setPremium(premium: Boolean) {
        prefs.edit().putBoolean("premium", premium).apply()
    }

    // keys may be several, joined by ';'
    fun unlock(keys: String): Boolean {
        val editor = prefs.edit()
        // Example: "widget;plugin5" sets unlocked_widget and unlocked_plugin5, all in one commit.
        keys.split(';').forEach { editor.putBoolean("unlocked_$it", true) }
        return editor.commit()
    }
}
