package com.vk.im.ui.a;

import com.vk.im.engine.ImEngine;
import com.vk.im.ui.components.viewcontrollers.msgsend.IMsgSendVc;
import com.vk.navigation.ActivityLauncher;

/**
 * Factory for the message-send view controller, built over the given engine and bridges.
 */
public interface ImBridge10 {
    IMsgSendVc createMsgSendVc(ImEngine imEngine, ImBridge12 imBridge, ActivityLauncher activityLauncher, int id);
}
