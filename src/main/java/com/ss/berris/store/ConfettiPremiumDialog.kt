/*
 * Shows a premium offer that first plays a confetti burst in a separate dialog and only reveals
 * itself afterwards. The constructor builds the offer layout with the title and first privilege
 * row hidden. It wires one button to open GoPremiumFreeActivity and the other to start a purchase
 * at the price from Prices. show() logs a "show" event, opens the confetti dialog and waits 100
 * ms. It then fires a one-shot explosion, and when the animation ends it dismisses the confetti
 * dialog and calls the base Dialog.show(). Every analytics event is tagged with the source given
 * to the constructor.
 */
package com.ss.berris.store

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import billing.Prices
import billing.PurchaseFlow
import com.github.jinatonic.confetti.CommonConfetti
import com.github.jinatonic.confetti.ConfettiManager
import com.github.jinatonic.confetti.confetto.Confetto
import com.ss.arison.views.TextFormatter
import com.ss.berris.analytics.Analytics
import hide.my.apps.launcher.R
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.utils.DisplayUtil

class ConfettiPremiumDialog(context: Context, private val source: String) : Dialog(context, R.style.MGDialog) {

    init {
        setContentView(R.layout.dialog_go_premium_free_ep)
        findViewById<View>(R.id.go_premium_title).visibility = View.GONE
        findViewById<View>(R.id.privilege_1).visibility = View.GONE
        findViewById<TextView>(R.id.premium_dialog_subtitle_tv).text =
            TextFormatter.format(context.getString(R.string.go_premium_4_free_earn_points))

        findViewById<View>(R.id.btn_go_premium).setOnClickListener {
            // Passes 0 as the displayed time for the "free_premium" key before handing off to the
            // free-premium screen.
            InternalConfigs(context).updateDisplayedTime("free_premium", 0)
            trackEvent("click")
            dismiss()
            GoPremiumFreeActivity.start(context, source)
        }
        val payV = findViewById<TextView>(R.id.btn_go_premium_pay)
        payV.text = context.getString(R.string.go_premium_for, Prices.premiumPrice())
        payV.setOnClickListener {
            // Purchasing needs an Activity, so with any other Context this tap does nothing and
            // the dialog stays open.
            if (context is Activity) {
                PurchaseFlow.purchase(context, "free") { dismiss() }
            }
        }
    }

    override fun show() {
        trackEvent("show")
        val confettiDialog = Dialog(context, R.style.MGDialog)
        confettiDialog.setContentView(R.layout.dialog_confetti)
        confettiDialog.show()
        // the premium dialog itself only appears once the confetti animation has ended
        Handler().postDelayed({
            val root = confettiDialog.findViewById<ViewGroup>(R.id.rootView)
            // The burst is centred at half the root's width and 200 dp down; root.width is read
            // inside the delayed callback, after the confetti dialog has been shown.
            CommonConfetti.explosion(root, root.width / 2, DisplayUtil.dip2px(context, 200f).toInt(),
                intArrayOf(Color.parseColor("#e70005"), Color.parseColor("#48007b"), Color.parseColor("#f5989b"), Color.parseColor("#008637"),
                    Color.parseColor("#009ec4"), Color.parseColor("#8ecddd"), Color.parseColor("#98ceae"), Color.parseColor("#ab8ebf")))
                .oneShot()
                .setConfettiAnimationListener(object : ConfettiManager.ConfettiAnimationListener {
                    override fun onAnimationEnd(confettiManager: ConfettiManager) {
                        confettiDialog.dismiss()
                        superShow()
                    }

                    override fun onConfettoEnter(confetto: Confetto) {
                    }

                    override fun onConfettoExit(confetto: Confetto) {
                    }

                    override fun onAnimationStart(confettiManager: ConfettiManager) {
                    }
                })
        }, 100)
    }

    private fun trackEvent(action: String) {
        // The event name is fixed and the value joins source and action with an underscore, e.g.
        // source "home" and action "click" give "home_click".
        Analytics.logEvent(context, "P4FreeEPv2", source + "_" + action)
    }

    /**
     * Lets the anonymous listener reach Dialog.show(); a bare show() there would run the override
     * and start the confetti sequence again.
     */
    private fun superShow() {
        super.show()
    }
}
