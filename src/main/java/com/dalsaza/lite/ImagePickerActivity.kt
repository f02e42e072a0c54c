package com.dalsaza.lite

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore

/**
 * Gets one photo from the system: its photo picker ("type" 2) or its camera (0); the photo's uri comes
 * back as this activity's result data.
 */
class ImagePickerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val intent = if (intent.getIntExtra("type", 2) == 0) Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            else Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            try {
                startActivityForResult(intent, 1)
            } catch (e: Exception) {
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        setResult(resultCode, data)
        finish()
    }
}
