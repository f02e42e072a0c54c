/*
 * Shows a list of dialog menu actions and reports taps as DialogAction values. A static table
 * pairs each supported DialogAction with a group number, an icon and a label resource.
 * setDialogActions keeps the table rows whose action is in the given list and passes them to the
 * base list view as Action items whose id is the enum ordinal. The listener installed at
 * construction turns that ordinal back into a DialogAction and forwards it to
 * onActionClickListener, if one is set.
 */
package com.vk.im.ui.views.dialog_actions

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import com.vk.im.ui.R
import com.vk.im.ui.components.common.DialogAction
import com.vk.lib.actions.Action
import com.vk.lib.actions.ActionClickListener
import com.vk.lib.actions.VkLibActionsListView

class DialogActionsListView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : VkLibActionsListView(context, attrs, defStyleAttr) {

    private companion object {

        /**
         * The order of this table decides the display order. The group number is passed to Action
         * unchanged, and only the pinned-message rows use group 2. Any action missing from this
         * table is silently dropped by setDialogActions.
         */
        private val ACTION_OPTIONS = listOf(
            OptionRes(DialogAction.OPEN_USER_PROFILE,        1, R.drawable.ic_user_24,             R.string.vkim_dialog_option_open_user_profile),
            OptionRes(DialogAction.OPEN_GROUP_PROFILE,       1, R.drawable.vkim_ic_about_24,         R.string.vkim_dialog_option_open_group_profile),
            OptionRes(DialogAction.CHAT_SETTINGS,            1, R.drawable.vkim_ic_about_24,         R.string.vkim_msg_header_menu_chat_settings),
            OptionRes(DialogAction.PINNED_MSG_HIDE,          2, R.drawable.ic_hide_24,             R.string.vkim_dialog_option_pinned_msg_hide),
            OptionRes(DialogAction.PINNED_MSG_SHOW,          2, R.drawable.ic_view_24,             R.string.vkim_dialog_option_pinned_msg_show),
            OptionRes(DialogAction.PINNED_MSG_DETACH,        2, R.drawable.ic_unpin_24,          R.string.vkim_dialog_option_pinned_msg_detach),
            OptionRes(DialogAction.SHOW_ATTACHES,              1, R.drawable.vkim_ic_attachments_24,   R.string.vkim_msg_header_menu_attaches),
            OptionRes(DialogAction.CHANNEL_INVITE_LINK,             1, R.drawable.ic_link_circle_24,      R.string.vkim_channel_invite_link),
            OptionRes(DialogAction.NOTIFICATIONS_ON,           1, R.drawable.vkim_ic_volume_24,        R.string.vkim_msg_header_menu_notifications_enable),
            OptionRes(DialogAction.NOTIFICATIONS_OFF,          1, R.drawable.vkim_ic_mute_24,        R.string.vkim_msg_header_menu_notifications_disable),
            OptionRes(DialogAction.MSGS_RECEIVE_ENABLED_ON,    1, R.drawable.vkim_ic_check_circle_on_24,        R.string.vkim_msg_header_menu_msg_receive_enable),
            OptionRes(DialogAction.MSGS_RECEIVE_ENABLED_OFF,   1, R.drawable.vkim_ic_do_not_disturb_24,        R.string.vkim_msg_header_menu_msg_receive_disable),
            OptionRes(DialogAction.CLEAR_HISTORY,            1, R.drawable.vkim_ic_delete_24,         R.string.vkim_msg_header_menu_clear_history),
            OptionRes(DialogAction.LEAVE,                    1, R.drawable.vkim_ic_cancel_24,              R.string.vkim_msg_header_menu_leave_chat),
            OptionRes(DialogAction.LEAVE_CHANNEL,            1, R.drawable.vkim_ic_cancel_24,              R.string.vkim_msg_header_menu_leave_channel),
            OptionRes(DialogAction.RETURN,                   1, R.drawable.vkim_ic_enter_24,               R.string.vkim_msg_header_menu_return_to_chat),
            OptionRes(DialogAction.RETURN_TO_CHANNEL,        1, R.drawable.vkim_ic_enter_24,               R.string.vkim_msg_header_menu_return_to_channel),
            OptionRes(DialogAction.AUDIO_BTN_AUDIO_CALL,     1, R.drawable.ic_voip_call_24_default,   R.string.vkim_msg_header_menu_call_with_audio),
            OptionRes(DialogAction.AUDIO_BTN_VIDEO_CALL,     1, R.drawable.ic_videocam_24,           R.string.vkim_msg_header_menu_call_with_video),
            OptionRes(DialogAction.VIDEO_BTN_VIDEO_CALL,     1, R.drawable.ic_videocam_24,           R.string.vkim_msg_header_menu_call_with_video),
            OptionRes(DialogAction.VIDEO_BTN_AUDIO_CALL,     1, R.drawable.ic_voip_call_24_default,   R.string.vkim_msg_header_menu_call_with_audio)
        )

        /**
         * Holds one table row: the action, its group, and the resource ids for its icon and label.
         * A zero id yields no icon or no label.
         */
        data class OptionRes(
            val actions: DialogAction,
            val group: Int,
            val iconResId: Int,
            val labelResId: Int
        )
    }

    /**
     * Receives the tapped DialogAction. While it is null, taps are ignored.
     */
    var onActionClickListener: OnDialogActionClickListener? = null

    init {
        // This listener is registered once, but it reads onActionClickListener on every tap, so
        // that listener can be set or replaced at any time.
        setActionClickListener(object: ActionClickListener {
            override fun onActionClick(action: Action) {
                // The action id is the ordinal of the DialogAction it was built from
                val dialogAction = DialogAction.values()[action.id]
                onActionClickListener?.invoke(dialogAction)
            }
        })
    }

    /**
     * The result follows table order, not the caller's order, and duplicates collapse because each
     * row is checked once. For example, [LEAVE, CLEAR_HISTORY, LEAVE] yields CLEAR_HISTORY
     * followed by LEAVE.
     */
    fun setDialogActions(actions: List<DialogAction>) {
        setActions(ACTION_OPTIONS
                .filter { actions.contains(it.actions) }
                .map {
                    // Using the ordinal as the id lets the click listener find the action by index
                    // in DialogAction.values().
                    Action(it.actions.ordinal, it.group, getIconDrawable(it.iconResId), getLabelText(it.labelResId))
                })
    }

    /**
     * A zero id means no resource, so this returns null instead of asking ContextCompat for an
     * invalid drawable.
     */
    private fun getIconDrawable(resId: Int) =
            if (resId != 0) {
                ContextCompat.getDrawable(context, resId)
            } else {
                null
            }

    /**
     * A zero id returns a null label instead of calling getString with an invalid id.
     */
    private fun getLabelText(resId: Int) =
            if (resId != 0) {
                context.getString(resId)
            } else {
                null
            }
}
