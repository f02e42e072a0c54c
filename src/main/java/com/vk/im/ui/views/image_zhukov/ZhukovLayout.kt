/*
 * Sizes its children as collage tiles. onMeasure hands the picture sizes from setItemSizes, capped
 * at the child count, to StrategyFactory's strategy for that count, then measures each child
 * exactly to its rectangle. onLayout places the children at the rectangles stored by that measure,
 * so it depends on the measure pass before it.
 */
package com.vk.im.ui.views.image_zhukov

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.vk.core.util.Screen

/**
 * A collage of up to ten pictures: the strategy for their count places each child (one a
 * picture, in order) within the width given and [maxHeight].
 */
class ZhukovLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    /**
     * The fully qualified name keeps this the collage's own params class rather than
     * ViewGroup.LayoutParams.
     */
    private val params = com.vk.im.ui.views.image_zhukov.LayoutParams()
    /**
     * Reused on every pass; it carries the rectangles from onMeasure to onLayout.
     */
    private val result = LayoutResult()
    private val sizes = ArrayList<ZhukovItemSize>()
    var maxHeight: Int = Screen.dp(320)

    /** The pictures' own sizes, one for each child. */
    fun setItemSizes(items: List<ZhukovItemSize>) {
        sizes.clear()
        // Cut to ten, because LayoutResult holds that many rectangles.
        sizes.addAll(items.take(LayoutResult.MAX_ITEMS))
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only as many tiles as there are both sizes and children: three sizes and five children
        // measure three, and the other two become GONE.
        val count = Math.min(sizes.size, childCount)
        if (count == 0) {
            setMeasuredDimension(0, 0)
            return
        }
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The width given and maxHeight become AT_MOST limits; the incoming height spec is not
        // read.
        params.widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST)
        params.heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        params.availableWidth = width
        params.availableHeight = maxHeight
        params.spacing = Screen.dp(2)
        params.minSize = Screen.dp(40)
        params.items.clear()
        params.items.addAll(sizes.subList(0, count))
        StrategyFactory.forItemCount(count).measure(params, result)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (i < count) {
                val rect = result.rects[i]
                child.visibility = View.VISIBLE
                child.measure(MeasureSpec.makeMeasureSpec(rect.width(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(rect.height(), MeasureSpec.EXACTLY))
            } else {
                child.visibility = View.GONE
            }
        }
        // The collage takes the size the strategy computed, which can be smaller than the width
        // offered.
        setMeasuredDimension(result.size.width, result.size.height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = Math.min(sizes.size, childCount)
        // Uses the rectangles from the last measure; children past count are not laid out.
        for (i in 0 until count) {
            val rect = result.rects[i]
            getChildAt(i).layout(rect.left, rect.top, rect.right, rect.bottom)
        }
    }
}
