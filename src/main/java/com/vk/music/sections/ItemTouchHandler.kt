package com.vk.music.sections

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.MotionEvent

/** A tap on the list's rows counts as the user's interaction with the sections' model. */
internal class ItemTouchHandler(private val container: MusicSectionsContainer, context: Context) : RecyclerView.SimpleOnItemTouchListener() {
    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            container.model.onUserInteraction()
            return false
        }
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        detector.onTouchEvent(e)
        return false
    }
}
