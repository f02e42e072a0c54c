package com.vk.newsfeed.items.posting.floating

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import com.vk.core.ui.FloatingViewGesturesHelper
import com.dalsaza.lite.R

/**
 * The feed's floating "what's new" block: a tap opens the post composer, "close" or a sideways swipe
 * puts it away.
 */
class FloatingSuggestView(context: Context) : FrameLayout(context) {
    var presenter: FloatingSuggestPresenter? = null
    private val gestures = FloatingViewGesturesHelper(this, FloatingSwipeDismissListener(this), FloatingSwipeMotionListener(this))

    init {
        LayoutInflater.from(context).inflate(R.layout.posting_floating_suggest, this, true)
        findViewById<android.view.View>(R.id.posting_suggest_text).setOnClickListener { presenter?.onSuggestClick() }
        findViewById<android.view.View>(R.id.posting_suggest_close).setOnClickListener { presenter?.onCloseClick() }
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean = gestures.onTouch(ev)

    /** Hands a touch that is no swipe to the block's own views (when toChildren). */
    fun dispatchMotionEvent(ev: MotionEvent, toChildren: Boolean): Boolean = toChildren && super.dispatchTouchEvent(ev)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter?.onSuggestShown()
    }
}
