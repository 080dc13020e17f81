/*
 * Builds the store's market-scheme details link for the given package name.
 */
package market

import android.content.Context

object MarketLinks {

    fun create(context: Context, packageName: String): String = "market://details?id=$packageName"
}
