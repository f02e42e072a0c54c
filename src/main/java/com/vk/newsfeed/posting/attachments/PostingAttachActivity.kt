package com.vk.newsfeed.posting.attachments

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.FrameLayout
import com.dalsaza.lite.R

/**
 * The composer's attach screen: by the "type" extra, a place (4); the page
 * sets this activity's result ("place" and "address").
 */
class PostingAttachActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = R.id.posting_attach_container
        setContentView(container)
        if (savedInstanceState == null) {
            val page = when (intent.getIntExtra("type", -1)) {
                4 -> PostingAttachLocationFragment()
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
