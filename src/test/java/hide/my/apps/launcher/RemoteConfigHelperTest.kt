/*
 * Robolectric tests of RemoteConfigHelper and StoreLogger under a French locale. Each test writes
 * the values the stubbed remote config fetch will activate through remoteValues before it builds a
 * helper. Afterwards, reset empties those values so no test sees another's.
 */
package hide.my.apps.launcher

import com.ss.berris.store.StoreLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import remoteconfig.RemoteConfigHelper

/**
 * The qualifiers set the locale to fr-FR, so the country suffix the by-country reads are expected
 * to use is FR.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr-rFR")
class RemoteConfigHelperTest {

    private val context = RuntimeEnvironment.getApplication()

    @After
    fun reset() = remoteValues()

    @Test
    fun countryValuesOverridePlainOnesAndUnusableValuesKeepTheDefault() {
        // hours_FR (48) is expected to beat hours (12). max_FR is "1.5", which is no int, so the
        // default 2 is expected, and the plain max (12) is not used either.
        remoteValues("hours_FR" to "48", "hours" to "12", "max" to "12", "max_FR" to "1.5", "flag" to "yes", "flag_FR" to "true")
        val helper = RemoteConfigHelper()
        assertEquals(48, helper.getIntByCountry(context, "hours", 2))
        assertEquals(2, helper.getIntByCountry(context, "max", 2))
        assertEquals(7, helper.getIntByCountry(context, "missing", 7))
        assertTrue(helper.getBooleanByCountry(context, "flag", false))
        // For a boolean read, the same "1.5" is expected to give false rather than the default
        // true.
        assertFalse(helper.getBooleanByCountry(context, "max", true))
        assertTrue(helper.getBooleanByCountry(context, "missing", true))
    }

    @Test
    fun plainReadsFetchedValuesOverInAppDefaults() {
        val helper = RemoteConfigHelper.remoteConfigInstance
        helper.initialize()
        // No values have been written yet in this test, so 24 is expected from the in-app
        // defaults, with "" and false for unknown keys.
        assertEquals(24, helper.getInt(RemoteConfigHelper.removeAdPeriodHour))
        assertEquals("", helper.getString("missing"))
        assertFalse(helper.getBoolean("missing"))
        remoteValues(RemoteConfigHelper.removeAdPeriodHour to "6", "flag" to "true")
        // A newly built helper is expected to pick up the values just written. adIdRewardedVideo18
        // is not among them, so its value is expected from the defaults.
        val fetched = RemoteConfigHelper()
        assertEquals(6, fetched.getInt(RemoteConfigHelper.removeAdPeriodHour))
        assertTrue(fetched.getBoolean("flag"))
        assertEquals("rewarded_video_18", fetched.getString(RemoteConfigHelper.adIdRewardedVideo18))
    }

    @Test
    fun storeLoggerWritesOneLineAnEvent() {
        StoreLogger.logTh5(context, "shop", "opened")
        StoreLogger.logPro(context, "shop", "bought")
        StoreLogger.logClick(context, "shop", "buy")
        assertEquals(listOf("TH5_shop: opened", "pro_shop: bought", "TH5_shop: click = buy"),
            ShadowLog.getLogsForTag("Analytics").map { it.msg })
    }
}
