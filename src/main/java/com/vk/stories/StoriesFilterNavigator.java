/*
 * Navigator whose target is the stories filter list fragment, with no extra arguments supplied.
 */
package com.vk.stories;

import com.vk.navigation.Navigator;

public class StoriesFilterNavigator extends Navigator {
    public StoriesFilterNavigator() {
        super(StoriesFilterListFragment.class);
    }
}
