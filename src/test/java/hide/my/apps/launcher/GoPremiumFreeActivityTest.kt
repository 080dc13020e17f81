/*
 * Starts GoPremiumFreeActivity from "menu" with a chosen starting balance of points, then taps the
 * earn button, the wheel and the premium button. The tests check the points and unlocked flags
 * written to the "preferences" file, the PremiumEvent posted on EventBus when premium is reached,
 * and the Analytics lines. They also check that failed or early-closed ads add nothing and leave
 * the buttons tappable. The remote values and the fake ad are reset after every test.
 */
package hide.my.apps.launcher

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import billing.BillingActivity
import com.ss.berris.event.PremiumEvent
import com.ss.berris.impl.Preferences
import com.ss.berris.store.GoPremiumFreeActivity
import com.ss.common.ads.network.NetworkRewardedVideoAd
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GoPremiumFreeActivityTest {

    /**
     * Filled by onPremium only while this test object is registered on the default EventBus.
     */
    private val events = ArrayList<PremiumEvent>()

    @Subscribe
    fun onPremium(event: PremiumEvent) {
        events.add(event)
    }

    @After
    fun reset() {
        remoteValues()
        NetworkRewardedVideoAd.closesEarly = false
    }

    private fun start(points: Int): GoPremiumFreeActivity {
        // Stored before the activity is built, so the activity reads this balance from the start.
        Preferences(RuntimeEnvironment.getApplication()).addPoints(points)
        val intent = Intent(RuntimeEnvironment.getApplication(), GoPremiumFreeActivity::class.java).putExtra("from", "menu")
        return Robolectric.buildActivity(GoPremiumFreeActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun GoPremiumFreeActivity.earn() {
        findViewById<View>(R.id.btn_earn_points).performClick()
        idle()
    }

    /**
     * Reads the raw flag that Preferences.unlock writes under unlocked_<key>.
     */
    private fun unlocked(key: String) = RuntimeEnvironment.getApplication()
        .getSharedPreferences("preferences", Context.MODE_PRIVATE).getBoolean("unlocked_$key", false)

    @Test
    fun earnUpToAnUnlockAndToPremium() {
        val activity = start(0)
        assertEquals(10, activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        activity.earn()
        // One ad gives one point, and that point already unlocks color.
        assertEquals(1, Preferences(activity).getPoints())
        assertTrue(unlocked("color"))
        // the "+n" number is back in place, so the next reward slides it again
        assertEquals(0f, activity.findViewById<View>(R.id.rewarded_points_number).translationY)

        EventBus.getDefault().register(this)
        // The balance becomes 1 + 28 = 29, so the next ad's point, the 30th, brings premium.
        Preferences(activity).addPoints(28)
        activity.earn()
        EventBus.getDefault().unregister(this)
        // Exactly one PremiumEvent(true) arrived while the test was registered.
        assertEquals(listOf(PremiumEvent(true)), events)
        assertTrue(Preferences(activity).isPremium())
        latestDialog().click(R.id.btn_dismiss)
        // Dismissing the premium dialog finishes the activity.
        assertTrue(activity.isFinishing)
        val log = ShadowLog.getLogsForTag("Analytics").map { it.msg }
        // containsAll allows other lines too; the names follow p4free_<from>_<step>.
        assertTrue(log.containsAll(listOf("p4free_menu_show", "p4free_menu_gained1", "p4free_menu_premium")))
    }

    @Test
    fun anUnlockRecordsTheNextRowsRewardPair() {
        // 9 points: the widget row (cost 8) and, one point above it, the plugin row's pair 2 and 3
        start(8).earn()
        // With 8 + 1 = 9 points, widget, plugin5 and plugin9 unlock, while plugin and plugin11
        // stay locked.
        assertTrue(unlocked("widget") && unlocked("plugin5") && unlocked("plugin9"))
        assertFalse(unlocked("plugin") || unlocked("plugin11"))
    }

    @Test
    fun theWheelPaysTheDrawnSlot() {
        val activity = start(0)
        // Back opens the wheel instead of leaving the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        val wheel = latestDialog()
        wheel.click(R.id.btn_go)
        assertFalse(wheel.isShowing)
        // The balance equals one of the wheel's slot values, and the activity stays open.
        assertTrue(Preferences(activity).getPoints() in listOf(2, 5, 10, 20))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun failedOrUnrewardedAdsGiveNothing() {
        // An empty rewarded ad unit makes the ad fail: the error is toasted and the earn button is
        // enabled again.
        remoteValues("adIdRewardedVideo18" to "")
        val activity = start(0)
        activity.earn()
        assertEquals("Error: 1", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.findViewById<View>(R.id.btn_earn_points).isEnabled)
        // the wheel's button, too, can be tapped again
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        latestDialog().click(R.id.btn_go)
        assertTrue(latestDialog().findViewById<View>(R.id.btn_go).isEnabled)
        remoteValues()
        NetworkRewardedVideoAd.closesEarly = true
        // With ads restored but closing early, the balance stays 0.
        activity.earn()
        assertEquals(0, Preferences(activity).getPoints())
        // without rewarded ads, a tap gives a point at once
        remoteValues("rewarded_not_enabled" to "true")
        activity.earn()
        // Starting from 0, the single tap gives exactly 1.
        assertEquals(1, Preferences(activity).getPoints())
    }

    @Test
    fun goPremiumOpensBillingWhichAnswersUnpaid() {
        val activity = start(0)
        // Premium opens BillingActivity. Built from that intent, it shows the product price and
        // stays open after the unpaid answer, with premium still unset.
        activity.findViewById<View>(R.id.btn_go_premium).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(BillingActivity::class.java.name, intent.component!!.className)
        val billing = Robolectric.buildActivity(BillingActivity::class.java, intent).setup().get()
        assertEquals("Go premium for $2.99", billing.findViewById<TextView>(R.id.price_tv).text.toString())
        billing.findViewById<View>(R.id.btn_buy).performClick()
        idle()
        assertFalse(billing.isFinishing || Preferences(billing).isPremium())
    }
}
