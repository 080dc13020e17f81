/*
 * Drives EarnPointDialog through Home, which toasts the final status, and reads that toast back.
 * The tests cover earning then applying, dismissal with and without a reward, the premium button
 * with unpaid and paid answers, pages with special behaviour, and free apply once a display count
 * is reached. The fake ad, the billing answer and the remote values are reset after every test.
 */
package hide.my.apps.launcher

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import billing.service.BillingService
import com.ss.berris.home.Home
import com.ss.berris.store.EarnPointDialog
import com.ss.common.ads.network.NetworkRewardedVideoAd
import indi.shinado.piping.bridge.IConfigBridge.Status
import indi.shinado.piping.config.InternalConfigs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EarnPointDialogTest {

    @After
    fun reset() {
        remoteValues()
        NetworkRewardedVideoAd.closesEarly = false
        BillingService.answerPaid(false)
    }

    /**
     * Each call builds a new Home with the page extra, so one test can open several pages in turn.
     */
    private fun open(page: String) = Robolectric.buildActivity(Home::class.java,
        Intent(RuntimeEnvironment.getApplication(), Home::class.java).putExtra("page", page)).setup().get().also { idle() }

    /**
     * Home toasts the status name, so the latest toast is the most recent status reported.
     */
    private fun reported() = ShadowToast.getTextOfLatestToast()

    @Test
    fun earnThenApplyThroughHome() {
        open("previewTheme")
        val dialog = latestDialog()
        assertTrue(dialog.findViewById<TextView>(R.id.offer_time).text.endsWith("09:00"))
        // The first tap earns the reward and turns the button into Apply; the second tap applies
        // and closes the dialog.
        dialog.click(R.id.btn_earn_points)
        assertEquals("Reward earned, ready to apply!", dialog.findViewById<TextView>(R.id.hint_ctv).text.toString())
        assertEquals("Apply", dialog.findViewById<TextView>(R.id.button_ctv).text.toString())
        dialog.click(R.id.btn_earn_points)
        assertFalse(dialog.isShowing)
        assertEquals("APPLIED", reported())
    }

    @Test
    fun dismissalReportsFinalStatusesOrFallsBack() {
        open("widget")
        // Closed before any ad was watched, the dialog reports AD_NOT_DISPLAYED.
        latestDialog().close()
        assertEquals("AD_NOT_DISPLAYED", reported())

        // The fake ad now closes before its reward, so the dialog shows its early-close hint, and
        // closing still reports AD_NOT_DISPLAYED.
        NetworkRewardedVideoAd.closesEarly = true
        open("keyboard")
        latestDialog().click(R.id.btn_earn_points)
        assertEquals("The ad was closed before the reward.", latestDialog().findViewById<TextView>(R.id.hint_ctv).text.toString())
        latestDialog().close()
        assertEquals("AD_NOT_DISPLAYED", reported())

        // with the remote setting, the interstitial preloaded after the rewarded ad is shown first
        remoteValues("should_display_ad_not_earning_pts" to "true")
        // Moves the elapsed-time clock ten minutes on, past the one-minute gap AdFrequency keeps
        // between loads of a placement.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10))
        open("keyboard")
        latestDialog().click(R.id.btn_earn_points)
        latestDialog().close()
        // The ad still closes early, but with the interstitial shown first the dismissal reports
        // WATCHED, not AD_NOT_DISPLAYED.
        assertEquals("WATCHED", reported())

        // With an empty rewarded ad unit the load fails, so the dialog closes itself and reports
        // FAILED.
        remoteValues("adIdRewardedVideo18" to "")
        open("widget")
        latestDialog().click(R.id.btn_earn_points)
        assertFalse(latestDialog().isShowing)
        assertEquals("FAILED", reported())
    }

    @Test
    fun premiumButtonReportsPurchasedOnlyWhenPaid() {
        open("previewPlugin")
        val dialog = latestDialog()
        // BillingService answers unpaid here, as reset leaves it, so the first tap keeps the
        // dialog open and reports nothing new.
        dialog.click(R.id.btn_go_premium)
        assertTrue(dialog.isShowing)
        BillingService.answerPaid(true)
        dialog.click(R.id.btn_go_premium)
        assertFalse(dialog.isShowing)
        assertEquals("PURCHASED", reported())
    }

    @Test
    fun specialPages() {
        // removeAd: one watched ad removes ads for 24 hours and reports APPLIED at once, with no
        // separate Apply tap.
        open("removeAd")
        assertEquals("Watch an ad to remove ads for 24 hours", latestDialog().findViewById<TextView>(R.id.watch_ad_tv).text.toString())
        latestDialog().click(R.id.btn_earn_points)
        assertEquals("Ads are removed for 24 hours", latestDialog().findViewById<TextView>(R.id.console_ad_removed_tv).text.toString())
        assertEquals("APPLIED", reported())

        // applyKeyboard reports as soon as it opens, with no tap: APPLIED after a full ad,
        // AD_NOT_DISPLAYED when the ad closes early.
        open("applyKeyboard")
        assertEquals("APPLIED", reported())
        NetworkRewardedVideoAd.closesEarly = true
        open("applyKeyboard")
        assertEquals("AD_NOT_DISPLAYED", reported())

        // unlock lists themes; tapping the second row ends with AD_DISABLED.
        open("unlock")
        val themes = latestDialog().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.themeRv)
        themes.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertEquals("AD_DISABLED", reported())

        // the other slot shows its plugin, the slot's default where none is chosen
        open("plugin1")
        val other = latestDialog().findViewById<ImageView>(R.id.plugin2)
        // plugin_hacker is the drawable PluginIcons gives for id 9.
        assertEquals(R.drawable.plugin_hacker, shadowOf(other.drawable).createdFromResId)
    }

    @Test
    fun freeApplyOnceTheLimitIsReached() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val configs = InternalConfigs(activity)
        // Two earlier displays put apply_4_free at 2 before this dialog is shown.
        repeat(2) { configs.updateCampaignLastDisplayTime("apply_4_free") }
        val results = ArrayList<Status>()
        // Even with ads forced on, the free apply dialog appears once the count is reached.
        val freeApply = object : EarnPointDialog(activity, "previewTheme", "") {
            override fun isAdEnabled() = true
        }
        freeApply.showWithCallback { results.add(it) }
        latestDialog().click(R.id.btn_apply)
        // Applying counts one more display, so 2 becomes 3.
        assertEquals(3, configs.getCampaignDisplayTimes("apply_4_free"))
        freeApply.showWithCallback { results.add(it) }
        latestDialog().close()
        // The second showing is closed without applying and reports AD_NOT_DISPLAYED; only two
        // dialogs ever appeared, one per showWithCallback.
        assertEquals(listOf(Status.APPLIED, Status.AD_NOT_DISPLAYED), results)
        assertEquals(2, ShadowDialog.getShownDialogs().size)
    }
}
