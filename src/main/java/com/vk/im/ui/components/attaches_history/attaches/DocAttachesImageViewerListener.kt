package com.vk.im.ui.components.attaches_history.attaches

import android.view.View
import com.vk.bridges.ImageViewer

/** What the image viewer opened from the documents' history hears; [extractor] finds the shown document's view. */
internal class DocAttachesImageViewerListener(
    private val component: DocAttachesComponent,
    private val position: Int,
    private val extractor: (View) -> View
) : ImageViewer.Listener
