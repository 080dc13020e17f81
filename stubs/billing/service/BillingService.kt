// Stand-in for the app store's billing service, which no registry here serves: it lists the
// premium product with its price and answers every purchase unpaid (cancelled), later, on the main
// looper. Only a test's own call to answerPaid makes it answer paid.
package billing.service

import android.app.Activity
import android.os.Handler
import android.os.Looper

object BillingService {

    const val PREMIUM = "premium"

    class Product(val id: String, val price: String)

    val products = listOf(Product(PREMIUM, "$2.99"))

    private var paid = false

    fun answerPaid(paid: Boolean) {
        this.paid = paid
    }

    fun purchase(activity: Activity, productId: String, then: (Boolean) -> Unit) {
        Handler(Looper.getMainLooper()).post { then(paid && products.any { it.id == productId }) }
    }
}
