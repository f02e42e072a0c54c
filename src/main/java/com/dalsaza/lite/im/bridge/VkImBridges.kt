package com.dalsaza.lite.im.bridge

import com.vk.bridges.UsersBridge
import com.vk.im.engine.ImEngine
import com.vk.im.ui.a.DialogsBridge
import com.vk.im.ui.a.ImBridge
import com.vk.im.ui.a.ImBridge1
import com.vk.im.ui.a.ImBridge14
import com.vk.im.ui.a.ImBridge3
import com.vk.im.ui.a.ImBridge4
import com.vk.im.ui.a.ImBridge5
import com.vk.im.ui.a.ImBridge6
import com.vk.im.ui.a.ImBridge7
import com.vk.im.ui.a.ImBridge8
import com.vk.im.ui.a.ImBridge9
import com.vk.im.ui.a.ImBridgesHolder
import com.vk.im.ui.a.ImVideoBridge
import com.vk.im.ui.a.MsgSendVcFactory
import com.vk.im.ui.components.viewcontrollers.msgsend.IMsgSendVc
import com.vk.im.ui.components.viewcontrollers.msgsend.MsgSendVc
import com.vk.im.ui.media.audio.AudioPlayer
import com.vk.im.ui.media.audiomsg.AudioMsgPlayer
import com.vk.navigation.ActivityLauncher

/**
 * The app's bridges for the messages screens: the dialogs' openers (`VkDialogsBridge`), the openers of what messages
 * carry (`VkImBridge`) and the chat's write bar (`MsgSendVc`). The bridges that the app has not (users, players and the
 * others that no screen calls) are null.
 */
object VkImBridges : ImBridgesHolder, MsgSendVcFactory {
    override fun createMsgSendVc(imEngine: ImEngine, imBridge: ImBridgesHolder, activityLauncher: ActivityLauncher, id: Int): IMsgSendVc =
        MsgSendVc(imEngine, activityLauncher, id)

    override fun getMsgSendVcFactory(): MsgSendVcFactory = this

    override fun getDialogsBridge(): DialogsBridge = VkDialogsBridge

    override fun getImBridge(): ImBridge = VkImBridge.bridge

    override fun getImBridge4(): ImBridge4? = null

    override fun getUsersBridge(): UsersBridge = UsersBridge

    override fun getAudioPlayer(): AudioPlayer? = null

    override fun getAudioMsgPlayer(): AudioMsgPlayer? = null

    override fun getImVideoBridge(): ImVideoBridge? = null

    override fun getImBridge8(): ImBridge8? = null

    override fun getImBridge9(): ImBridge9? = null

    override fun getImBridge14(): ImBridge14? = null

    override fun getImBridge7(): ImBridge7? = null

    override fun getImBridge6(): ImBridge6? = null

    override fun getImBridge5(): ImBridge5? = null

    override fun getImBridge3(): ImBridge3? = null

    override fun getImBridge1(): ImBridge1? = null
}
