package com.dalsaza.lite.im.bridge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.vk.core.util.toActivity
import com.vk.im.engine.models.dialogs.DialogExt
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.NestedMsg
import com.vk.im.engine.models.messages.PinnedMsg
import com.vk.im.ui.a.ImBridge2
import com.vk.im.ui.fragments.ChatFragmentBuilder
import com.vk.navigation.ActivityLauncher
import com.vk.navigation.Navigator
import com.dalsaza.lite.MainActivity
import com.dalsaza.lite.fragments.messages.ChatAttachmentHistoryFragment
import com.dalsaza.lite.fragments.messages.chat_settings.ChatSettingsFragment
import com.dalsaza.lite.fragments.messages.msg_view.MsgViewFragment
import com.dalsaza.lite.fragments.messages.chat_invite.a.ChatMakeLinkFragment
import com.dalsaza.lite.fragments.messages.dialogs.DialogsFragment
import com.dalsaza.lite.fragments.messages.dialogs.DialogsSelectionFragment

object VkDialogsBridge : ImBridge2 {
  override fun open(context: Context) {
    val parent = context.toActivity()
    // Does nothing when no activity stands behind the context, since it must be finished below.
    if (parent != null) {
      val intent = Navigator(DialogsFragment::class.java, MainActivity::class.java).intent(context)
      // CLEAR_TOP drops screens stacked above an existing MainActivity, and finishing the caller
      // keeps it from remaining behind the dialogs list.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
      parent.startActivity(intent)
      parent.finish()
    }
  }

  override fun isAvailable(context: Context): Boolean {
    val activity = context.toActivity()
    // True only when the context's activity is the task root and is not MainActivity itself.
    return activity != null && activity.isTaskRoot() && activity !is MainActivity
  }

  override fun createIntent(context: Context): Intent {
    return DialogsFragment.DialogsNavigator().intent(context)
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
    return super.chatFragmentBuilder()
  }

  override fun openById(context: Context, id: Int) {
    ChatAttachmentHistoryFragment.ChatAttachmentHistoryNavigator(id)
        .open(context)
  }

  override fun openDialog(context: Context, dialogId: DialogExt) {
    ChatSettingsFragment.ChatSettingsNavigator(dialogId)
        .open(context)
  }

  override fun buildArgs(msgs: Collection<Msg>): Bundle {
    return super.buildArgs(msgs)
  }

  override fun openDialogInfo(context: Context, dialog: DialogExt) {
    ChatMakeLinkFragment.ChatMakeLinkNavigator(dialog)
        .open(context)
  }

  override fun openWithLauncher(launcher: ActivityLauncher, bundle: Bundle, flag: Boolean) {
    val intent = DialogsSelectionFragment.SelectionNavigator()
        .withBundle(bundle)
        .intent(launcher.context())
    // The selection result returns to the launcher under ImBridge2.requestCode(), so its result
    // handling must check that same code.
    launcher.startActivityForResult(intent, ImBridge2.requestCode())
  }
}
