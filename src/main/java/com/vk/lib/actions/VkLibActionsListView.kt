/*
 * Builds a vertical column of tappable text rows, one per action, with a one-dp divider wherever
 * neighbouring actions belong to different groups. setActions rebuilds every row, and each row's
 * tap reads the current listener, so the listener may be set before or after the actions.
 */
package com.vk.lib.actions

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.util.Screen

/** A list of actions, one row each with its icon and label, a divider between groups; a tap reports the action. */
open class VkLibActionsListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private var listener: ActionClickListener? = null

    init {
        orientation = VERTICAL
    }

    fun setActionClickListener(listener: ActionClickListener?) {
        this.listener = listener
    }

    fun setActions(actions: List<Action>) {
        removeAllViews()
        // Groups 1, 1, 2, 1 give dividers before the third and the fourth row; equal groups that
        // are not adjacent are still split apart.
        actions.forEachIndexed { i, action ->
            if (i > 0 && actions[i - 1].group != action.group) {
                addView(View(context).apply { setBackgroundColor(0xffdce1e6.toInt()) }, LayoutParams(LayoutParams.MATCH_PARENT, Screen.dp(1)))
            }
            addView(TextView(context).apply {
                text = action.label
                gravity = Gravity.CENTER_VERTICAL
                compoundDrawablePadding = Screen.dp(12)
                setPadding(Screen.dp(16), Screen.dp(12), Screen.dp(16), Screen.dp(12))
                setCompoundDrawablesWithIntrinsicBounds(action.icon, null, null, null)
                setOnClickListener { listener?.onActionClick(action) }
            })
        }
    }
}
