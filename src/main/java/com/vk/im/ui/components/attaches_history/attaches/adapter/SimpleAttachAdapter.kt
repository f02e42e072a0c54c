/*
 * The document list: each SimpleAttachListItem becomes a one-line text row through
 * TextAttachViewTypeDelegate, and key 1 draws the loading row.
 */
package com.vk.im.ui.components.attaches_history.attaches.adapter

import android.view.View
import com.vk.core.extensions.set
import com.vk.im.engine.models.attaches.AttachDoc
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.LoadingAttachViewTypeDelegate
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.TextAttachViewTypeDelegate
import com.vk.im.ui.components.attaches_history.attaches.model.simple.SimpleAttachListItem
import com.vk.im.ui.views.adapter_delegate.DelegationAdapter
import com.vk.im.ui.views.adapter_delegate.ListItem
import com.vk.im.ui.views.adapter_delegate.ViewTypeDelegate

/** The documents' rows: each document's title; a tap hands the row on. */
@Suppress("UNCHECKED_CAST")
class SimpleAttachAdapter(onClick: (SimpleAttachListItem, Int, View) -> Unit) : DelegationAdapter() {
    /**
     * onClick gets the item, its adapter position and the row's view.
     */
    init {
        // as? plus orEmpty gives an empty line, not an exception, for a row whose attach is not an
        // AttachDoc.
        delegates[0] = TextAttachViewTypeDelegate(SimpleAttachListItem::class.java,
            { (it.historyAttach.attach as? AttachDoc)?.title.orEmpty() }, onClick) as ViewTypeDelegate<ListItem>
        delegates[1] = LoadingAttachViewTypeDelegate() as ViewTypeDelegate<ListItem>
    }
}
