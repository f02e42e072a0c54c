package com.vk.webapp

/** The pay page: a web app at the address that VKPayNavigator gives. */
class VKPayFragment : VkUiFragment()
