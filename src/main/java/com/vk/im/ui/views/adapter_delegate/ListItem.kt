package com.vk.im.ui.views.adapter_delegate

/** A row of a DelegationAdapter's list. */
interface ListItem
