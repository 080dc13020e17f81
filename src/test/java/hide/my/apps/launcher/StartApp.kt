/*
 * Launches Home in Robolectric as the launcher would, then dumps what a user would see afterwards,
 * so the app can be started and inspected from the command line.
 */
package hide.my.apps.launcher

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.ss.berris.home.Home
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The README's start: launches Home as Android would, with the extras page, preview and from
 * taken from the system properties of the same names, then prints the log, the latest toast and
 * the texts of the windows that are showing. Run with `mvn -B test -Dtest=StartApp [-Dpage=...]`.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        // Sends every log call to standard output as it happens, so the log shows in the run's
        // output.
        ShadowLog.stream = System.out
        val intent = Intent(RuntimeEnvironment.getApplication(), Home::class.java)
            .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // A property that is not set on the command line adds no extra.
        for (extra in listOf("page", "preview", "from")) System.getProperty(extra)?.let { intent.putExtra(extra, it) }
        Robolectric.buildActivity(Home::class.java, intent).setup()
        // Robolectric's main looper runs posted work only when idled. Ten seconds of it are run
        // here so delayed dialogs and toasts appear before printing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        ShadowToast.getTextOfLatestToast()?.let { println("== toast: $it") }
        // Dismissed dialogs are dropped, and distinct prints a dialog that was recorded twice only
        // once.
        ShadowDialog.getShownDialogs().filter(Dialog::isShowing).distinct().forEach { dialog ->
            println("== window: ${dialog.javaClass.name}")
            printTexts(dialog.window!!.decorView)
        }
    }

    private fun printTexts(view: View) {
        // Texts are printed depth first in child order. An invisible or gone view hides its whole
        // subtree.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
