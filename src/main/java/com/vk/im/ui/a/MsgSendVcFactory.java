/*
 * Builds a message-send view controller from an engine, the bridge holder, an activity launcher
 * and an int id.
 */
package com.vk.im.ui.a;

import com.vk.im.engine.ImEngine;
import com.vk.im.ui.components.viewcontrollers.msgsend.IMsgSendVc;
import com.vk.navigation.ActivityLauncher;

public interface MsgSendVcFactory {
    IMsgSendVc createMsgSendVc(ImEngine imEngine, ImBridgesHolder imBridge, ActivityLauncher activityLauncher, int id);
}
