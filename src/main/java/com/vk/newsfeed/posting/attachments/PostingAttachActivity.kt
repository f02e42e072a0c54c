package com.vk.newsfeed.posting.attachments

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.FrameLayout
import com.dalsaza.lite.R
import android.content.Intent
import com.vk.attachpicker.AttachResulter
import com.vk.attachpicker.fragment.AttachDocumentsFragment
import com.vk.attachpicker.fragment.PollPickerFragment
import com.vk.newsfeed.posting.attachments.gallery.PostingAttachGalleryFragment

/**
 * The composer's attach screen: by the "type" extra, the gallery (0: its picked photos come back as
 * "result_attachments"), the attach picker's documents (3: "document") or poll (6: "poll") tab, or a place
 * (4); the page sets this activity's result ("place" and "address").
 */
class PostingAttachActivity : AppCompatActivity(), AttachResulter {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = R.id.posting_attach_container
        setContentView(container)
        if (savedInstanceState == null) {
            val page = when (intent.getIntExtra("type", -1)) {
                0 -> PostingAttachGalleryFragment()
                3 -> AttachDocumentsFragment()
                4 -> PostingAttachLocationFragment()
                6 -> PollPickerFragment()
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

    override fun deliverResult(intent: Intent) {
        setResult(RESULT_OK, intent)
        finish()
    }
}
