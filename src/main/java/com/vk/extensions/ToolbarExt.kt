package com.vk.extensions

import android.support.v7.widget.Toolbar
import android.view.View
import com.dalsaza.lite.R
import com.vk.core.fragments.FragmentImpl

/** The toolbar's back arrow on the fragment's screen, its tap given to the listener. */
fun Toolbar.setupNavigation(fragment: FragmentImpl, listener: View.OnClickListener) {
    setNavigationIcon(R.drawable.ic_back_outline_24)
    setNavigationOnClickListener(listener)
}
