/*
 * Helpers the Robolectric tests share. They set what the stubbed remote config fetch reads, and
 * they run the main looper after a dialog click or dismissal so the work those post has happened
 * before the test checks.
 */
package hide.my.apps.launcher

import android.app.Dialog
import android.os.Looper
import android.view.View
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Plays the remote config server: the values its next fetch activates (none when empty). */
fun remoteValues(vararg values: Pair<String, String>) {
    // The file goes beside robolectric.properties on the test classpath, where the fetch's
    // resource lookup finds it.
    val dir = File(object {}.javaClass.getResource("/robolectric.properties")!!.toURI()).parentFile
    File(dir, "remote_config.properties").writeText(values.joinToString("\n") { "${it.first}=${it.second}" })
}

/** Runs what the main looper has to do in the next seconds: ad answers, typing, animations. */
fun idle(seconds: Long = 10) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

fun Dialog.click(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

fun Dialog.close() {
    dismiss()
    idle()
}
