package com.vk.bridges

import android.app.Activity
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachDoc

/** Shows a message's images (photos, image documents, GIFs) over the screen. */
interface ImageViewer {
    /** What the opener of the viewer hears. */
    interface Listener

    fun showImages(position: Int, images: List<Attach>, activity: Activity?, listener: Listener?)

    fun showDoc(doc: AttachDoc, activity: Activity?, listener: Listener?)
}
