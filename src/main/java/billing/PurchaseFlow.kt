/*
 * Logs a purchase_<from> event, then asks BillingService to buy premium and maps its yes/no answer
 * to PURCHASED_VIP or CANCELLED. purchaseWithPreview takes the same path as purchase.
 */
package billing

import android.app.Activity
import billing.service.BillingService
import com.ss.berris.Purchase
import com.ss.berris.impl.Preferences

/**
 * Buys premium through the store's billing service and calls then once with the result.
 */
object PurchaseFlow {

    fun purchase(activity: Activity, from: String, then: (Purchase.Result) -> Unit) {
        EventTracker.track(activity, "purchase_$from")
        BillingService.purchase(activity, BillingService.PREMIUM) { paid ->
            if (paid) {
                // The flag is stored before then runs, so a callback that reads Preferences
                // already sees premium.
                Preferences(activity).setPremium(true)
                then(Purchase.Result.PURCHASED_VIP)
            } else {
                then(Purchase.Result.CANCELLED)
            }
        }
    }

    fun purchaseWithPreview(activity: Activity, from: String, preview: String, then: (Purchase.Result) -> Unit) {
        purchase(activity, from, then)
    }
}
