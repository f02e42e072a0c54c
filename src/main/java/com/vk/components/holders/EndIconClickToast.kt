/*
 * Click handler that shows one fixed toast message, ignoring the view passed in.
 */
package com.vk.components.holders

import android.view.View

import com.vk.core.util.ToastUtils

internal object EndIconClickToast : Function1<View, Unit> {
    override fun invoke(v: View) {
        ToastUtils.show("End click listener!")
    }
}
