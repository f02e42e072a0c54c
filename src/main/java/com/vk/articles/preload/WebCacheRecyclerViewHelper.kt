package com.vk.articles.preload

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.vk.core.network.Network
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Fetches ahead the web pages of the rows about to show (up to `ahead` rows past the last visible one),
 * once each, so that they open sooner.
 */
class WebCacheRecyclerViewHelper(private val ahead: Int) {

    /** The page of a row, or null when it has none. */
    interface Provider {
        fun getUrl(position: Int): String?
    }

    private var provider: Provider? = null
    private val fetched = HashSet<String>()

    private val listener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val last = (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
            for (position in last + 1..last + ahead) {
                val url = provider?.getUrl(position) ?: continue
                if (fetched.add(url)) Network.client().newCall(Request.Builder().url(url).build()).enqueue(discard)
            }
        }
    }

    private val discard = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
        }

        override fun onResponse(call: Call, response: Response) {
            response.close()
        }
    }

    fun setProvider(provider: Provider) {
        this.provider = provider
    }

    fun attach(recyclerView: RecyclerView) = recyclerView.addOnScrollListener(listener)

    fun detach(recyclerView: RecyclerView) = recyclerView.removeOnScrollListener(listener)
}
