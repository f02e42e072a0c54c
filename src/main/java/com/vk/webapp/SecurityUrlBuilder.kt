/*
 * Builds the HTTPS security-page URL on VkUiFragment.host, with the current language and the given
 * issue as query parameters.
 */
package com.vk.webapp

import android.net.Uri

import com.vk.core.util.LangUtils

class SecurityUrlBuilder {
    companion object {
        fun getSecurityUrl(instance: SecurityUrlBuilder, issue: String): String {
            return instance.buildUrl(issue)
        }
    }


    private fun buildUrl(issue: String): String {
        // The encoded "#" segment comes before the query, so in a browser both parameters fall
        // inside the URL fragment.
        val builder = Uri.Builder().scheme("https").encodedAuthority(VkUiFragment.host).appendPath("security").appendEncodedPath("#")

        builder.appendQueryParameter("lang", LangUtils.currentLang())
        builder.appendQueryParameter("security_issue", issue)

        return builder.build().toString()
    }
}
