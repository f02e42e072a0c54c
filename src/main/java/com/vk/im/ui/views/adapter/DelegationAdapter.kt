package com.vk.im.ui.views.adapter

/** The same adapter under the name that the view controllers use. */
typealias DelegationAdapter = com.vk.im.ui.views.adapter_delegate.DelegationAdapter
