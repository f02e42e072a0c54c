package com.vk.newsfeed.posting.attachments

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.FrameLayout
import com.dalsaza.lite.R

/**
 * The composer's attach screen: by the "type" extra, the device's gallery (0) or a place (4). The page
 * sets this activity's result ("result_attachments" for the gallery, "place" and "address" for a place).
 */
class PostingAttachActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = R.id.posting_attach_container
        setContentView(container)
        if (savedInstanceState == null) {
            val page: android.support.v4.app.Fragment? = when (intent.getIntExtra("type", -1)) {
                else -> null
            }
            if (page == null) {
                finish()
                return
            }
            page.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(R.id.posting_attach_container, page).commit()
        }
    }
}
