/*
 * Carries the new premium state; the tests receive it on the default EventBus.
 */
package com.ss.berris.event

data class PremiumEvent(val isPremium: Boolean)
