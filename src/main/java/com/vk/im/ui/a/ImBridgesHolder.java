/*
 * Single access point for the bridges, players and factories that UI code needs, so callers pass
 * one object instead of many. MsgSendVcFactory receives this holder when it builds a message-send
 * view controller, letting the controller reach its other collaborators through it.
 */
package com.vk.im.ui.a;

import com.vk.bridges.UsersBridge;
import com.vk.im.ui.media.audiomsg.AudioMsgPlayer;
import com.vk.im.ui.media.audio.AudioPlayer;

public interface ImBridgesHolder {
    ImBridge4 getImBridge4();

    UsersBridge getUsersBridge();

    AudioPlayer getAudioPlayer();

    AudioMsgPlayer getAudioMsgPlayer();

    ImVideoBridge getImVideoBridge();

    DialogsBridge getDialogsBridge();

    ImBridge getImBridge();

    ImBridge8 getImBridge8();

    ImBridge9 getImBridge9();

    ImBridge14 getImBridge14();

    ImBridge7 getImBridge7();

    ImBridge6 getImBridge6();

    ImBridge5 getImBridge5();

    ImBridge3 getImBridge3();

    MsgSendVcFactory getMsgSendVcFactory();

    ImBridge1 getImBridge1();
}
