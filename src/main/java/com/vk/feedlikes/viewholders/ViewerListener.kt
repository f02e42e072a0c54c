/*
 * Gives a photo viewer the on-screen bounds of a liked photo so the viewer can match it to the
 * list item. When the viewer is dismissed, the owning holder's viewer reference is cleared. For a
 * bounds request, it scans the visible children of the owner's RecyclerView parent for a
 * PhotoLikeViewHolder whose item sits at the requested index in that holder's photoSource. The
 * first match gets its window rectangle and clip amounts written into the output rects.
 */
package com.vk.feedlikes.viewholders

import android.graphics.Point
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.vk.dto.photo.Photo
import com.dalsaza.lite.PhotoViewer
import me.brasavel.appkit.utils.V

class ViewerListener internal constructor(private val owner: PhotoLikeViewHolder) : PhotoViewer.ViewerCallback() {

    override fun onDismissed() {
        owner.viewer = null
    }

    override fun getPhotoBounds(photoIndex: Int, outRect: Rect, outClip: Rect) {
        val parent: ViewGroup? = owner.parent

        if (parent is RecyclerView) {
            val parentRect = Rect()
            parent.getLocalVisibleRect(parentRect)
            // Part of the parent's height that is not visible, e.g. parent height 1000 with a
            // visible rect 800 tall gives 200.
            val hiddenRegion = parent.height - parentRect.height()

            val childCount = parent.childCount
            // Only attached children are scanned; if the parent is not a RecyclerView or nothing
            // matches, outRect and outClip are left unchanged.
            for (i in 0..childCount - 1) {
                val child: View = parent.getChildAt(i)
                val childHolder = parent.getChildViewHolder(child)
                if (childHolder is PhotoLikeViewHolder) {
                    val holder = childHolder
                    val photo = holder.item as Photo
                    val viewerIndex = holder.photoSource.indexOf(photo)

                    if (viewerIndex == photoIndex) {
                        val location = IntArray(2)
                        location[0] = 0
                        location[1] = 0
                        child.getLocationInWindow(location)

                        // Window coordinates, so the rectangle is independent of the list's own
                        // position.
                        outRect.set(location[0], location[1], location[0] + child.width, location[1] + child.height)

                        // Clip the parts of the item that lie outside the visible area of the list
                        val offset: Point = V.positionIn(child, parent)
                        if (offset.y < 0) {
                            // A child starting 50 pixels above the parent (offset.y -50) gets a
                            // top clip of 50.
                            outClip.top = -offset.y
                        }
                        if (offset.y + child.height > parent.height - hiddenRegion) {
                            // With parent height 1000, hiddenRegion 200, offset.y 700 and child
                            // height 300, the bottom clip is 700+300-1000+200 = 200.
                            outClip.bottom = offset.y + child.height - parent.height + hiddenRegion
                        }

                        // Stops at the first match.
                        break
                    }
                }
            }
        }
    }

}
