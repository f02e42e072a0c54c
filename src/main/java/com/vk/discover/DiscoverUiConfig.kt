/*
 * Maps an integer Discover version to fixed section-visibility flags and the layout to inflate;
 * the private constructor makes forVersion the only way to build one.
 */
package com.vk.discover

import android.support.annotation.LayoutRes
import com.dalsaza.lite.R

class DiscoverUiConfig private constructor(
    val version: DiscoverUiConfig.Version,
    val showTitle: Boolean,
    val showSearch: Boolean,
    val showTabs: Boolean,
    val showBanner: Boolean,
    @LayoutRes val layoutRes: Int
) {
    companion object {
        /**
         * Any value other than 1 or 2, such as 0 or 7, gets V0 with every section hidden and the
         * custom scroll layout.
         */
        fun forVersion(version: Int): DiscoverUiConfig {
            return when (version) {
                1 -> DiscoverUiConfig(
                    DiscoverUiConfig.Version.V1,
                    true,
                    true,
                    true,
                    true,
                    R.layout.discover_v1
                )
                // Version 2 matches version 1 except that the title is hidden.
                2 -> DiscoverUiConfig(
                    DiscoverUiConfig.Version.V2,
                    false,
                    true,
                    true,
                    true,
                    R.layout.discover_v2
                )
                else -> DiscoverUiConfig(
                    DiscoverUiConfig.Version.V0,
                    false,
                    false,
                    false,
                    false,
                    R.layout.discover_custom_scroll
                )
            }
        }
    }

    enum class Version {
        V0,
        V1,
        V2
    }
}
