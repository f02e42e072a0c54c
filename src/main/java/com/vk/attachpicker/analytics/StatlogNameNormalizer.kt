/*
 * Replaces dots with underscores, then lowercases: "Docs.Open" becomes "docs_open".
 */
package com.vk.attachpicker.analytics

internal object StatlogNameNormalizer : (String) -> String {

    override fun invoke(name: String): String {
        return name.replace(".", "_").lowercase()
    }
}
