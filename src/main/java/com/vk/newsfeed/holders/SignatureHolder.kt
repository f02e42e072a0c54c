/*
 * Shows the name of a post's signer and opens that signer's profile on tap. A post with no signer,
 * or a signer with an empty name, shows the anonymous label instead.
 */
package com.vk.newsfeed.holders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.dto.newsfeed.entries.Post
import com.vk.profile.ui.BaseProfileFragment
import com.dalsaza.lite.R

class SignatureHolder(parent: ViewGroup) : BaseNewsEntryHolder<Post>(R.layout.signature_holder, parent), View.OnClickListener {

    private val signature = itemView.findViewById<TextView>(R.id.signature_view)

    init {
        itemView.setOnClickListener(this)
    }

    override fun bind(post: Post) {
        val postSigner = post.signer
        val signatureText = if (postSigner != null && (postSigner.name?.length ?: 0) > 0)
            postSigner.name else getString(R.string.anonymous)
        signature.text = signatureText
    }

    override fun onClick(v: View?) {
        // With a null signer the tap does nothing. A signer with an empty name still opens their
        // profile, even though the row reads anonymous.
        val owner = item.signer
        owner?.let { BaseProfileFragment.Builder(it.id).open(parent.context) }
    }
}
