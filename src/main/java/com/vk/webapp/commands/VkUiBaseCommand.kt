/*
 * Holds the shared state a web-app command works with: the fragment, the disposables, the bridge
 * and the permissions handler, all stored by init, plus an optional request id. Subclasses
 * implement execute and wrap their payloads with buildEvent. context is read through the fragment,
 * so it stays null until init has run.
 */
package com.vk.webapp.commands

import android.content.Context
import android.content.Intent
import com.vk.core.fragments.FragmentImpl
import com.vk.webapp.VkUiFragment
import com.vk.webapp.helpers.VkAppsAnalytics
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

abstract class VkUiBaseCommand {
    protected var disposables: CompositeDisposable? = null
        private set

    protected var bridge: VkUiFragment.Bridge? = null
        private set

    protected var permissionsHandler: VkUiPermissionsHandler? = null
        private set

    protected var fragment: FragmentImpl? = null
        private set
    var analytics: VkAppsAnalytics? = null

    protected var requestId: String? = null
        private set

    val context: Context?
        get() {
            return fragment?.context
        }

    fun init(fragment: FragmentImpl,
             disposables: CompositeDisposable,
             bridge: VkUiFragment.Bridge,
             permissionsHandler: VkUiPermissionsHandler) {
        this.disposables = disposables
        this.bridge = bridge
        this.fragment = fragment
        this.permissionsHandler = permissionsHandler
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //do nothing. Override if you need activity results
    }

    /**
     * Returns this so the id can be set in a chain before execute is called.
     */
    fun setRequestId(requestId: String?): VkUiBaseCommand {
        this.requestId = requestId
        return this
    }

    abstract fun execute(data: String? = null)

    protected fun buildEvent(eventName: String, data: JSONObject): JSONObject {
        // A null or blank id is skipped. Otherwise request_id is written into the caller's data
        // object in place, before it is nested under the type/data envelope.
        requestId.takeIf { !it.isNullOrBlank() }?.let {
            data.put("request_id", requestId)
        }

        return JSONObject().apply {
            put("type", eventName)
            put("data", data)
        }
    }

}
