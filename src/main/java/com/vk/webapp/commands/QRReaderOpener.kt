package com.vk.webapp.commands

import android.content.DialogInterface
import android.support.v4.app.FragmentActivity
import com.google.zxing.client.result.ParsedResult
import com.vk.media.camera.qr.CameraQRUtils
import com.vk.webapp.helpers.QRReaderDialog
import com.dalsaza.lite.ViewUtils

// The bridge is a protected member of the command; the bytecode access is legal within this package.
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
internal class QRReaderOpener(val command: VkUiOpenQRCommand) : () -> Unit {
    override fun invoke() {
        val dialog = QRReaderDialog().apply {
            setResultListener(object : CameraQRUtils.QRResultListener {
                override fun onResult(result: ParsedResult) {
                    command.bridge?.sendEvent(command.buildQrResultEvent(result.toString()))
                    // A result was delivered, so dismissing must no longer report a failure
                    this@apply.setOnDismissListener(DialogInterface.OnDismissListener { })
                }
            })

            // Dismissing without a result, such as by back or cancel, reports failure.
            setOnDismissListener(DialogInterface.OnDismissListener {
                command.bridge?.sendEvent(command.buildFailedEvent())
            })

            if (command.isFullScreen()) {
                setFullScreen(true)
            }
        }

        // The dialog is shown on the UI thread. Without a FragmentActivity it never shows, so
        // neither listener fires.
        ViewUtils.runOnUiThread(Runnable {
            val activity = command.context as? FragmentActivity
            if (activity != null) {
                dialog.show(activity.supportFragmentManager, "")
            }
        })
    }
}
