/*
 * The results a purchase can report; PurchaseFlow produces only PURCHASED_VIP and CANCELLED.
 */
package com.ss.berris

object Purchase {

    enum class Result { PURCHASED_SINGLE, PURCHASED_VIP, CANCELLED }
}
