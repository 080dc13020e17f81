/*
 * Checks the flow Home opens with no extras. A plain dialog shows first and, after idle(), gives
 * way to the ConfettiPremiumDialog offer with its subtitle and price texts. Tapping the premium
 * button closes the offer, starts GoPremiumFreeActivity with from "home", leaves the free_premium
 * count at 0 and logs exactly one show event and one click event.
 */
package hide.my.apps.launcher

import android.widget.TextView
import com.ss.berris.home.Home
import com.ss.berris.store.ConfettiPremiumDialog
import com.ss.berris.store.GoPremiumFreeActivity
import indi.shinado.piping.config.InternalConfigs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ConfettiPremiumDialogTest {

    @Test
    fun offerAppearsAfterTheConfettiAndOpensTheFreeScreen() {
        val home = Robolectric.buildActivity(Home::class.java).setup().get()
        // This records one earlier display, so the later 0 shows that the count was reset, not
        // just never written.
        InternalConfigs(home).updateCampaignLastDisplayTime("free_premium")
        val confetti = ShadowDialog.getLatestDialog()
        assertTrue(confetti.isShowing && confetti !is ConfettiPremiumDialog)
        idle()
        assertFalse(confetti.isShowing)
        val offer = latestDialog()
        assertTrue(offer is ConfettiPremiumDialog && offer.isShowing)
        assertEquals("Earn points by watching ads and get Premium for free!",
            offer.findViewById<TextView>(R.id.premium_dialog_subtitle_tv).text.toString())
        assertEquals("Go premium for $2.99", offer.findViewById<TextView>(R.id.btn_go_premium_pay).text.toString())

        offer.click(R.id.btn_go_premium)
        assertFalse(offer.isShowing)
        // The count was 1 before the click, so this checks that the click itself cleared it.
        assertEquals(0, InternalConfigs(home).getCampaignDisplayTimes("free_premium"))
        val next = shadowOf(home).nextStartedActivity
        assertEquals(GoPremiumFreeActivity::class.java.name, next.component!!.className)
        assertEquals("home", next.getStringExtra("from"))
        // Exact list and order: any extra Analytics line, or a swapped order, fails the test.
        assertEquals(listOf("P4FreeEPv2: home_show", "P4FreeEPv2: home_click"), ShadowLog.getLogsForTag("Analytics").map { it.msg })
    }
}
