package com.vk.im.ui.components.dialog_bar

/**
 * Owner class named by the function references for onLoadInitSuccess and
 * onUpdateAllByActualSuccess.
 */
class DialogBarComponent {

    companion object
}
