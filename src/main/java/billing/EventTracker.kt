/*
 * Forwards a named event to Analytics, which writes it to the log.
 */
package billing

import android.app.Activity
import com.ss.berris.analytics.Analytics

object EventTracker {

    fun track(activity: Activity, event: String) {
        Analytics.logEvent(activity, event)
    }
}
