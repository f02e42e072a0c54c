package com.dalsaza.lite

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import com.vk.core.f.CameraUtils
import com.vk.core.f.FileUtils

/**
 * Gets one photo from the system: its photo picker ("type" 2) or its camera (0), which writes to a
 * capture file of the app's (CameraUtils); the photo's uri comes back as this activity's result data.
 */
class ImagePickerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            var requestCode = 1
            val intent = if (intent.getIntExtra("type", 2) == 0) Intent(MediaStore.ACTION_IMAGE_CAPTURE).also {
                val capture = CameraUtils.createCaptureFile(false)
                requestCode = capture.first
                it.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.toUri(capture.second) as Parcelable)
            }
            else Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            try {
                startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (CameraUtils.isCameraRequest(requestCode)) {
            val file = CameraUtils.getFile(requestCode)
            setResult(resultCode, if (resultCode == RESULT_OK && file != null) Intent().setData(Uri.fromFile(file)) else null)
        } else {
            setResult(resultCode, data)
        }
        finish()
    }
}
