package com.vk.newsfeed.posting.viewpresenter.settings

import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import com.dalsaza.lite.R

/** The postpone dialog's content: the date and the time, each a button found by its tag. */
internal class PostponeDialogViewFactory(private val builder: AlertDialog.Builder) : () -> View {
    override fun invoke(): View = LayoutInflater.from(builder.context).inflate(R.layout.posting_postpone_dialog, null, false)
}
