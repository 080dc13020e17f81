/*
 * Reads the premium price from BillingService's products; first() throws when none has the PREMIUM
 * id.
 */
package billing

import billing.service.BillingService

object Prices {

    fun premiumPrice(): String {
        return BillingService.products.first { it.id == BillingService.PREMIUM }.price
    }
}
