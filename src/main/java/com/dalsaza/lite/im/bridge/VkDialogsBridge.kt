/*
 * Implements the IM UI's DialogsBridge so that its navigation requests open this app's screens.
 * The dialogs list opens in MainActivity. A single dialog, a nested message and a pinned message
 * all go through MsgViewFragment's navigator, which carries the DialogExt. Fragment building and
 * argument bundling are left to DialogsBridge.DEFAULTS, and two extra entry points open the chat
 * settings and invite-link screens.
 */
package com.dalsaza.lite.im.bridge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.vk.core.util.toActivity
import com.vk.im.engine.models.dialogs.DialogExt
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.NestedMsg
import com.vk.im.engine.models.messages.PinnedMsg
import com.vk.im.ui.a.DialogsBridge
import com.vk.im.ui.fragments.ChatFragmentBuilder
import com.vk.navigation.ActivityLauncher
import com.vk.navigation.Navigator
import com.dalsaza.lite.MainActivity
import com.dalsaza.lite.fragments.messages.ChatAttachmentHistoryFragment
import com.dalsaza.lite.fragments.messages.ChatSettingsFragment
import com.dalsaza.lite.fragments.messages.DialogsFragment
import com.dalsaza.lite.fragments.messages.chat_invite.link.ChatMakeLinkFragmentNavigator
import com.vk.navigation.NavigatorKeys
import com.dalsaza.lite.fragments.messages.MsgViewFragment

object VkDialogsBridge : DialogsBridge {
  override fun open(context: Context) {
    val parent = context.toActivity()
    // Without an activity behind the context, nothing opens.
    if (parent != null) {
      val intent = Navigator(DialogsFragment::class.java, MainActivity::class.java).intent(context)
      // CLEAR_TOP reuses an existing MainActivity in the task by closing the activities above it;
      // the calling activity is then finished.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
      parent.startActivity(intent)
      parent.finish()
    }
  }

  override fun isAvailable(context: Context): Boolean {
    val activity = context.toActivity()
    // True only for the root activity of its task that is not MainActivity; a context with no
    // activity gives false.
    return activity != null && activity.isTaskRoot() && activity !is MainActivity
  }

  override fun getIntent(context: Context): Intent {
    // Unlike open, this names no activity class and adds no flags.
    return Navigator(DialogsFragment::class.java).intent(context)
  }

  override fun open(context: Context, dialogExt: DialogExt) {
    MsgViewFragment.MsgViewNavigator()
        .withDialogExt(dialogExt)
        .open(context)
  }

  override fun openChat(context: Context, dialogExt: DialogExt) {
    // Chats open the same way as any dialog.
    open(context, dialogExt)
  }

  override fun openNestedMsg(context: Context, msg: NestedMsg, dialogExt: DialogExt) {
    MsgViewFragment.MsgViewNavigator()
        .withNestedMsg(msg)
        .withDialogExt(dialogExt)
        .open(context)
  }

  override fun openPinnedMsg(context: Context, msg: PinnedMsg, dialogExt: DialogExt) {
    MsgViewFragment.MsgViewNavigator()
        .withPinnedMsg(msg)
        .withDialogExt(dialogExt)
        .open(context)
  }

  override fun chatFragmentBuilder(): ChatFragmentBuilder {
    // Delegates to the bridge's default implementation.
    return DialogsBridge.DEFAULTS.chatFragmentBuilder()
  }

  override fun buildArgs(collection: Collection<Msg>): Bundle {
    return DialogsBridge.DEFAULTS.buildArgs(collection)
  }

  /** The dialog's attachments. */
  override fun openById(context: Context, id: Int) {
    ChatAttachmentHistoryFragment.navigator(id).open(context)
  }

  /** A chat's settings. */
  fun openChatSettings(context: Context, dialog: DialogExt) {
    // The dialog travels in the Bundle under NavigatorKeys.DIALOG, so DialogExt must be
    // Parcelable.
    Navigator(ChatSettingsFragment::class.java, Bundle().apply { putParcelable(NavigatorKeys.DIALOG, dialog) }).open(context)
  }

  /** A chat's invite link. */
  fun openMakeLink(context: Context, dialog: DialogExt) {
    ChatMakeLinkFragmentNavigator(dialog).open(context)
  }

  override fun openWithLauncher(launcher: ActivityLauncher, bundle: Bundle, flag: Boolean) {
  }
}
