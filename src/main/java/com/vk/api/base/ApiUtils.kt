package com.vk.api.base

import android.content.Context
import android.widget.Toast
import com.dalsaza.lite.R
import com.dalsaza.lite.api.JSONArrayWithCount
import com.vk.api.sdk.exceptions.VKApiExecutionException
import org.json.JSONArray
import org.json.JSONObject

object ApiUtils {
    /** Shows the server's error message, with its code, in a toast. */
    @JvmStatic
    fun showError(context: Context, e: VKApiExecutionException) {
        Toast.makeText(context, context.getString(R.string.api_error, e.code, e.errorMsg), Toast.LENGTH_LONG).show()
    }

    /**
     * Reads json[key] as a list: an array counts its own items, {"count": N, "items": [...]} gives
     * N. Null when the key holds neither.
     */
    @JvmStatic
    fun parseArrayWithCount(json: JSONObject, key: String): JSONArrayWithCount? {
        json.optJSONArray(key)?.let { return JSONArrayWithCount(it, it.length()) }
        val list = json.optJSONObject(key) ?: return null
        val items = list.optJSONArray("items") ?: JSONArray()
        return JSONArrayWithCount(items, list.optInt("count", items.length()))
    }
}
