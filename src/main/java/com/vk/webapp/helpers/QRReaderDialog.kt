package com.vk.webapp.helpers

import android.content.DialogInterface
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.media.camera.qr.CameraQRUtils

/**
 * Reads a QR code with the camera: each preview frame is decoded until one shows a code, which goes
 * to the result listener, and the dialog closes. Closing it tells the dismiss listener.
 */
class QRReaderDialog : DialogFragment() {
    private var resultListener: CameraQRUtils.QRResultListener? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null
    var camera: Camera? = null
        private set

    fun setResultListener(listener: CameraQRUtils.QRResultListener) {
        resultListener = listener
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        dismissListener = listener
    }

    fun setFullScreen(fullScreen: Boolean) {
        if (fullScreen) setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { setText(R.string.vk_apps_qr_hint) }

    override fun onStart() {
        super.onStart()
        // No camera (or no access to it) closes the reader at once.
        val camera = try {
            Camera.open()
        } catch (e: RuntimeException) {
            null
        } ?: return dismiss()
        this.camera = camera
        val size = camera.parameters.previewSize
        camera.setPreviewTexture(SurfaceTexture(0))
        camera.setPreviewCallback { frame, _ ->
            val result = CameraQRUtils.decode(frame, size.width, size.height)
            if (result != null) {
                camera.setPreviewCallback(null)
                resultListener?.onResult(result)
                dismiss()
            }
        }
        camera.startPreview()
    }

    override fun onStop() {
        camera?.setPreviewCallback(null)
        camera?.release()
        camera = null
        super.onStop()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }
}
