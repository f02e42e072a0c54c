package com.dalsaza.lite.im.bridge

import android.app.Activity
import android.content.Context
import com.dalsaza.lite.fragments.messages.chat_invite.accept.ChatInviteFragment
import com.vk.common.links.BrowserUtils
import com.vk.common.links.LinkProcessor
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachDoc
import com.vk.im.engine.models.attaches.AttachLink
import com.vk.im.ui.a.ImBridge
import com.vk.im.ui.bridges.ImBridge as ImBridges

/** The app's openers for what messages carry: links through the app's link processor (a chat's invite link to its invite), documents in the browser. */
object VkImBridge : ImBridges {
    override val bridge: ImBridge = object : ImBridge {
        override fun openAttach(context: Context, attach: Attach) {
            if (attach is AttachLink) openLink(context, attach.url)
        }

        override fun openDoc(activity: Activity, doc: AttachDoc) {
            BrowserUtils.openUrl(activity, doc.url)
        }

        /** A chat's invite link opens the chat's invite; other links go to the app's link processor. */
        override fun openLink(context: Context, link: String) {
            if (ChatInviteFragment.isInviteLink(link)) ChatInviteFragment.ChatInviteNavigator(link).open(context)
            else LinkProcessor.process(context, link)
        }
    }
}
