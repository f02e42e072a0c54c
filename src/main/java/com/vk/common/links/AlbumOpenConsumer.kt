/*
 * Takes an album list response, finds the album whose id equals albumId, and then opens that
 * album's photo list or shows an internal-error toast. The optional callback's onSuccess runs in
 * both cases.
 */
package com.vk.common.links

import android.content.Context
import com.vk.api.base.ApiUtils
import com.vk.core.util.ContextExt
import com.vk.dto.photo.PhotoAlbum
import com.dalsaza.lite.R
import com.dalsaza.lite.fragments.photos.PhotoListFragment
import io.reactivex.functions.Consumer
import org.json.JSONObject

class AlbumOpenConsumer(private val albumId: Int, private val context: Context, private val callback: OpenCallback?)
  : Consumer<JSONObject> {
  override fun accept(response: JSONObject) {
    val items = ApiUtils.parseArrayWithCount(response, "response")
    val jsonItems = items!!.array
    // Checks indices in order and keeps the first item whose id matches. If nothing matches, the
    // result is null.
    val foundIndex =
      (0 until jsonItems.length()).firstOrNull { (jsonItems.getJSONObject(it)).getInt("id") == albumId }
    val album = foundIndex?.let { PhotoAlbum(jsonItems.getJSONObject(it)) }
    if (album == null) {
      ContextExt.showToast(context, R.string.err_internal)
    } else PhotoListFragment.Builder(album).open(context)
    callback?.onSuccess()
  }
}
