package com.vk.webapp.commands

import android.Manifest
import com.dalsaza.lite.R
import com.vk.permission.PermissionHelper
import org.json.JSONObject

/** The page asks for a QR code: with the camera permission the QR reader opens; the code's text, or the failure, goes back. */
class VkUiOpenQRCommand : VkUiBaseCommand() {
    private var fullScreen = false

    fun isFullScreen() = fullScreen

    fun buildQrResultEvent(text: String) = buildEvent("VKWebAppOpenQRResult", JSONObject().put("qr_data", text))

    fun buildFailedEvent() = buildEvent("VKWebAppOpenQRFailed", JSONObject())

    override fun execute(data: String?) {
        fullScreen = JSONObject(data ?: "{}").optBoolean("fullscreen")
        PermissionHelper.checkAndRequestPermissionsFromContextNoCode(context, arrayOf(Manifest.permission.CAMERA),
            R.string.vk_apps_camera_permission, QRReaderOpener(this), QRReaderDeniedHandler(this))
    }
}
