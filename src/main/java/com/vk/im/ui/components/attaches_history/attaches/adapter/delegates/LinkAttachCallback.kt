/*
 * Receives taps and long taps on link rows.
 */
package com.vk.im.ui.components.attaches_history.attaches.adapter.delegates

import com.vk.im.engine.models.attaches.AttachLink

interface LinkAttachCallback {
    fun onLinkClick(link: AttachLink)

    fun onLinkLongClick(link: AttachLink)
}
