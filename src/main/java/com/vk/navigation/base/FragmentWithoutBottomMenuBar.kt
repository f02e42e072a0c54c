package com.vk.navigation.base

/** Marks a screen that covers the whole window, with no bottom menu bar under it. */
interface FragmentWithoutBottomMenuBar
