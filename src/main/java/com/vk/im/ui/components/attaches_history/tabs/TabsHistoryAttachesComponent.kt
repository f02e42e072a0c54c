/*
 * Builds a tabbed attachment-history screen for one peer. At construction the factory makes one
 * child component per media type, and these are handed to a view controller that exists only
 * between onCreateView and onDestroyView. onCreateView initializes the provider before reading vc,
 * and onDestroyView releases it. Configuration changes reach every child, whether or not a view
 * exists.
 */
package com.vk.im.ui.components.attaches_history.tabs

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.vk.bridges.ImageViewer
import com.vk.core.util.Providers
import com.vk.core.util.getValue
import com.vk.im.engine.ImEngine
import com.vk.im.engine.models.attaches.MediaType
import com.vk.im.ui.bridges.ImBridge
import com.vk.im.ui.components.Component
import com.vk.im.ui.components.attaches_history.attaches.HistoryAttachesComponentFactory

class TabsHistoryAttachesComponent(
    activity: Context,
    private val vcCallback: VcCallback,
    imBridge: ImBridge,
    imEngine: ImEngine,
    imageViewer: ImageViewer,
    peerId: Int
) : Component() {

    // Фабрика для составляющих вкладок
    private val attachesFactory =
        HistoryAttachesComponentFactory(imEngine, imBridge, imageViewer, activity, peerId)

    // Создаем 5 vk-составляющих для вкладок
    private val attachesComponents = listOf(
        MediaType.PHOTO, MediaType.VIDEO,
        MediaType.AUDIO, MediaType.DOC, MediaType.LINK
    ).map(attachesFactory::create)

    // Vc вкладок
    private val vcProvider = Providers.create<TabsHistoryAttachesVC> {
        // The lambda captures the list built once above, so each controller the provider creates
        // reuses the same five children.
        TabsHistoryAttachesVC(attachesComponents, vcCallback)
    }
    /**
     * Delegates to vcProvider; this class reads it only in onCreateView, right after initialize().
     */
    private val vc: TabsHistoryAttachesVC by vcProvider

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        attachesComponents.forEach { it.onConfigurationChanged(newConfig) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        viewStub: ViewStub?,
        savedInstanceState: Bundle?
    ): View {
        // Must precede the vc read on the next line, because vc is delegated to this provider.
        vcProvider.initialize()
        return vc.createView(inflater, container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A later onCreateView calls initialize() again before vc is read.
        vcProvider.release()
    }
}
