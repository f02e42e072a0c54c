package com.vk.im.ui.components.msg_search.vc

import android.support.v7.widget.RecyclerView
import android.view.View

/** The row that tells that the search could not reach the server. */
class VhOffline(view: View) : RecyclerView.ViewHolder(view)
