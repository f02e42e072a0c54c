package com.vk.stories.masks

import android.support.v7.widget.RecyclerView
import android.view.View

/** Takes the clicks on the strip's free space, so that they don't reach the camera under it. */
internal object MasksClickListener : View.OnClickListener {
    override fun onClick(v: View) {
    }
}

/** A section header's click is taken the same way. */
internal class SectionClickListener(private val header: View) : View.OnClickListener {
    override fun onClick(v: View) {
    }
}

/** Moves the sticky section headers along with the scrolled list. */
internal class MasksScrollListener(private val view: MasksView) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        view.refresh()
    }
}
