package com.vk.attachpicker.adapter

/** Hears a tap on a picker list's buttons header. */
interface ButtonsHeaderListener {
    fun onButtonClick()
}
