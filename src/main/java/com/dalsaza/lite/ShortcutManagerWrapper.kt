package com.dalsaza.lite

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Icon
import android.view.View
import com.dalsaza.lite.im.bridge.VkDialogsBridge
import com.vk.core.util.Screen
import com.vk.im.engine.models.EntityWithId
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.dialogs.DialogExt
import com.vk.im.ui.views.avatars.AvatarView

/**
 * The home screen's shortcuts of dialogs: a user's dialog, pinned with the user's avatar and name, opens
 * the chat with the user in MainActivity ([openDialog]).
 */
class ShortcutManagerWrapper(private val context: Context) {

    /** Asks the launcher to pin the shortcut of the dialog with [profile]; false when it can't. */
    fun addDialogShortcut(profile: UserProfile): Boolean {
        val manager = context.getSystemService(ShortcutManager::class.java)
        if (manager == null || !manager.isRequestPinShortcutSupported) return false
        val size = Screen.dp(48)
        val avatar = AvatarView(context)
        `ShortcutManagerWrapper$2`(this, profile).invoke(avatar)
        avatar.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY))
        avatar.layout(0, 0, size, size)
        val icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).also { avatar.draw(Canvas(it)) }
        // A shortcut's intent keeps only plain extras: the dialog's id.
        val intent = Intent(context, MainActivity::class.java).setAction(Intent.ACTION_VIEW).putExtra(EXTRA_DIALOG_ID, profile.uid)
        val shortcut = ShortcutInfo.Builder(context, "dialog${profile.uid}")
            .setShortLabel(profile.fullName ?: profile.uid.toString())
            .setIcon(Icon.createWithBitmap(icon))
            .setIntent(intent)
            .build()
        return manager.requestPinShortcut(shortcut, null)
    }

    companion object {
        const val EXTRA_DIALOG_ID = "dialog_id"

        /** Opens the chat that a shortcut's intent names. */
        @JvmStatic
        fun openDialog(context: Context, intent: Intent) {
            val dialogId = intent.getIntExtra(EXTRA_DIALOG_ID, 0)
            VkDialogsBridge.open(context, DialogExt(EntityWithId(dialogId, null, false), ProfilesInfo()))
        }
    }
}
