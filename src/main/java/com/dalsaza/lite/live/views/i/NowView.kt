package com.dalsaza.lite.live.views.i

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.dalsaza.lite.R
import me.brasavel.appkit.utils.V

/**
 * The live stream's "watching now" strip: a horizontal list of the viewers (its adapter is set by
 * the stream's screen) and the more button, which folds the list away to the left and back
 * (NowViewAnimation). While shown, the list scrolls back to its newest viewer every few seconds.
 */
class NowView(context: Context) : LinearLayout(context) {
    val recycler = RecyclerView(context)
    val more = ImageView(context)
    val clipRect = Rect()
    private val animation = NowViewAnimation(this)
    private val scroll = NowViewScroll(this)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        addView(recycler, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        more.setImageResource(R.drawable.live_now_more)
        more.setOnClickListener { animation.toggle() }
        addView(more, LayoutParams(V.dp(32f), V.dp(32f)))
        recycler.viewTreeObserver.addOnPreDrawListener(NowViewPreDrawListener(this))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scroll.start()
    }

    override fun onDetachedFromWindow() {
        scroll.stop()
        animation.cancel()
        super.onDetachedFromWindow()
    }
}
