/*
 * Builds a new themed dialog on every launch. status starts as NONE and is shared by both
 * listeners, so the dismiss listener reports APPLIED only after the apply click has set it. The
 * preview image loads only when a preview is given.
 */
package com.ss.berris.store

import android.app.Activity
import android.app.Dialog
import android.widget.ImageView
import com.ss.common.WrapImageLoader
import hide.my.apps.launcher.R
import indi.shinado.piping.bridge.IConfigBridge

/**
 * Shows the preview and lets the user apply it for free. then gets APPLIED after the apply button,
 * or NONE when the dialog is dismissed without it.
 */
class FreeApplyDialog(private val activity: Activity, private val page: String, private val preview: String) {

    fun launch(cancelableOnTouchOutside: Boolean, then: (IConfigBridge.Status) -> Unit) {
        var status = IConfigBridge.Status.NONE
        Dialog(activity, R.style.MGDialog).apply {
            setContentView(R.layout.dialog_free_apply)
            setCanceledOnTouchOutside(cancelableOnTouchOutside)
            if (preview.isNotEmpty()) WrapImageLoader.getInstance().displayImage(preview, findViewById<ImageView>(R.id.preview))
            findViewById<android.view.View>(R.id.btn_apply).setOnClickListener {
                // Logged before the dismiss, so this event always comes before the callback.
                StoreLogger.logTh5(activity, page, "apply4free")
                status = IConfigBridge.Status.APPLIED
                dismiss()
            }
            // Dismissal is the only exit, so then runs exactly once per launch, whether the dialog
            // ends by the button or by a cancel.
            setOnDismissListener { then(status) }
            show()
        }
    }
}
