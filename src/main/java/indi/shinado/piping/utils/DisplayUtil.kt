/*
 * Converts dp to pixels by the screen density: 10 dp at density 2.0 gives 20 px.
 */
package indi.shinado.piping.utils

import android.content.Context

object DisplayUtil {

    fun dip2px(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density
}
