/*
 * Navigator that opens the all-faves fragment without extra arguments.
 */
package com.vk.fave.fragments

import com.vk.navigation.Navigator

class FaveAllNavigator : Navigator(FaveAllFragment::class.java)
