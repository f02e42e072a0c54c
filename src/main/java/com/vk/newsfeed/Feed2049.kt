/*
 * Chooses the newsfeed fragment class, navigator and discover fragment class from one experiment
 * variant. The variant is read lazily from type2Initializer on first use and cached, so every
 * getter sees the same value. Each getter switches exhaustively over the three variants, so adding
 * a variant needs a branch in each. isTemplateAllowed ignores the variant and filters discover
 * templates only.
 */
package com.vk.newsfeed

import com.vk.core.fragments.FragmentImpl
import com.vk.discover.DiscoverFragment
import com.vk.discover.GatewaysFragment
import com.vk.dto.discover.DiscoverItem
import com.vk.navigation.Navigator

object Feed2049 {
    private val type by lazy {
        type2Initializer.result
    }

    enum class ExperimentType{
        default_,
        moving_discover,
        moving_discover_short,
    }

    val isNotDefault: Boolean
        get() = type != ExperimentType.default_

    /**
     * Вкладки (шаблоны) не задействуются в эксперименте
     */
    fun isTemplateAllowed(template: DiscoverItem.Template?): Boolean {
        // Unlisted templates and null fall through to true.
        when(template){
            DiscoverItem.Template.TITLE,
            DiscoverItem.Template.LAZY_STORIES,
            DiscoverItem.Template.STORIES,
            DiscoverItem.Template.GATEWAYS -> return false
            else -> {}
        }
        return true
    }

    val isMovingDiscoverShort: Boolean
        get() = type == ExperimentType.moving_discover_short

    val fragmentClass: Class<out FragmentImpl>
        get() = when (type) {
            ExperimentType.default_ -> NewsfeedFragment::class.java
            // Both moving_discover variants map to the same classes and navigator; only
            // isMovingDiscoverShort tells them apart.
            ExperimentType.moving_discover,
            ExperimentType.moving_discover_short -> HomeFragment::class.java
        }

    val navigator: Navigator
        get() = when (type) {
            ExperimentType.default_ -> NewsfeedFragment.NewsfeedNavigator()
            ExperimentType.moving_discover,
            ExperimentType.moving_discover_short -> HomeFragment.HomeNavigator()
        }

    val discoverFragmentClass: Class<out FragmentImpl>
        get() = when (type) {
            ExperimentType.default_ -> DiscoverFragment::class.java
            ExperimentType.moving_discover,
            ExperimentType.moving_discover_short -> GatewaysFragment::class.java
        }
}
