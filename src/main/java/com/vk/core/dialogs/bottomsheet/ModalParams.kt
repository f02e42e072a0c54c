/*
 * Collects bottom-sheet dialog settings as mutable fields and copies them onto a ModalController
 * in a single applyTo call. By default most views are absent: texts, listeners and adapter are
 * null, there is no handle, and the dialog is not expandable and not fullscreen. A button reaches
 * the controller only when both its text and its listener are usable, so a button with only one of
 * them set is dropped.
 */
package com.vk.core.dialogs.bottomsheet

import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.View
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.R

class ModalParams {
    /**
     * Defaults to -1 and is passed to the controller unchanged, even for fullscreen dialogs.
     */
    var modalType: Int = -1
    var fullscreen: Boolean = false
    /**
     * Resolved from the current theme attribute when the params object is constructed, not when
     * applyTo runs.
     */
    var backgroundColor: Int = VKThemeHelper.resolveColor(R.attr.modal_card_background)
    var showHandle: Boolean = false
    var expandable: Boolean = false
    var headerView: View? = null
    var titleResId: Int = 0
    var contentDescription: String? = null
    var title: CharSequence? = null
    var subtitle: CharSequence? = null
    var description: CharSequence? = null
    var adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>? = null
    var positiveText: CharSequence? = null
    var positiveListener: ModalDialogInterface.ButtonListener? = null
    var neutralText: CharSequence? = null
    var neutralListener: ModalDialogInterface.ButtonListener? = null
    var negativeText: CharSequence? = null
    var negativeListener: ModalDialogInterface.ButtonListener? = null
    var dismissCallback: ModalDialogInterface.DismissCallback? = null
    var extraListener: ModalDialogInterface.ExtraListener? = null
    var viewCallback: ((View) -> Unit)? = null
    /**
     * A no-op by default and never null, so the controller always receives a callable.
     */
    var onViewCreated: (View) -> Unit = {}
    var onDismissListener: DialogInterface.OnDismissListener? = null
    var backgroundDrawable: Drawable? = null

    /**
     * Values are pushed field by field, and null values are forwarded as they are rather than
     * skipped, except for the three button pairs.
     */
    fun applyTo(controller: ModalController) {
        controller.setFullscreen(fullscreen)
        controller.setAdapter(adapter)
        controller.setHeaderView(headerView)
        controller.setOnViewCreated(onViewCreated)
        controller.setExtraListener(extraListener)
        controller.setModalType(modalType)
        controller.setBackgroundColor(backgroundColor)
        controller.setBackgroundDrawable(backgroundDrawable)

        // Fullscreen dialogs get only the shared settings above. Handle, expandability, title,
        // subtitle, view callback, dismiss listener and callback, texts and buttons are applied only when not fullscreen.
        if (!fullscreen) {
            controller.setShowHandle(showHandle)
            controller.setExpandable(expandable)
            controller.setTitle(title)
            controller.setSubtitle(subtitle)
            controller.setViewCallback(viewCallback)
            controller.setOnDismissListener(onDismissListener)
            controller.setDismissCallback(dismissCallback)

            // Example: if neutralText is " " and a listener is set, isNullOrBlank is true, so
            // neither neutral setter is called.
            if (!neutralText.isNullOrBlank() && neutralListener != null) {
                controller.setNeutralText(neutralText)
                controller.setNeutralListener(neutralListener)
            }
            controller.setTitleResId(titleResId)
            controller.setContentDescription(contentDescription)
            controller.setDescription(description)

            // Same rule as the neutral pair: the positive text and listener are set together or
            // not at all.
            if (!positiveText.isNullOrBlank() && positiveListener != null) {
                controller.setPositiveText(positiveText)
                controller.setPositiveListener(positiveListener)
            }

            // Likewise for the negative pair.
            if (!negativeText.isNullOrBlank() && negativeListener != null) {
                controller.setNegativeText(negativeText)
                controller.setNegativeListener(negativeListener)
            }
        }
    }
}
