/*
 * Shows the premium price and a buy button whose tap runs PurchaseFlow. The screen closes only on
 * PURCHASED_VIP, so a cancelled or unpaid purchase leaves it open. start() passes the caller's
 * source on as the "from" extra, and a missing extra is read as an empty string.
 */
package billing

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.ss.berris.Purchase
import hide.my.apps.launcher.R

class BillingActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_billing)
        val from = intent.getStringExtra("from") ?: ""
        findViewById<TextView>(R.id.price_tv).text = getString(R.string.go_premium_for, Prices.premiumPrice())
        findViewById<TextView>(R.id.btn_buy).setOnClickListener {
            PurchaseFlow.purchase(this, from) { if (it == Purchase.Result.PURCHASED_VIP) finish() }
        }
    }

    companion object {
        fun start(activity: Activity, from: String) {
            activity.startActivity(Intent(activity, BillingActivity::class.java).putExtra("from", from))
        }
    }
}
