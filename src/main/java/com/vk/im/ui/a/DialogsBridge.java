/*
 * Contract for opening chat screens, from a plain Context, a dialog id, a dialog, or a nested or
 * pinned message within a dialog. It also covers building a chat fragment builder, an argument
 * Bundle from messages, and a launch Intent. DEFAULTS exposes a shared companion instance.
 */
package com.vk.im.ui.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vk.im.engine.models.dialogs.DialogExt;
import com.vk.im.engine.models.messages.Msg;
import com.vk.im.engine.models.messages.NestedMsg;
import com.vk.im.engine.models.messages.PinnedMsg;
import com.vk.im.ui.fragments.ChatFragmentBuilder;
import com.vk.navigation.ActivityLauncher;

import java.util.Collection;

public interface DialogsBridge {
    DialogsBridgeCompanion DEFAULTS = DialogsBridgeCompanion.INSTANCE;

    Bundle buildArgs(Collection<? extends Msg> collection);

    ChatFragmentBuilder chatFragmentBuilder();

    void open(Context context);

    void openById(Context context, int id);

    void open(Context context, DialogExt dialogExt);

    void openNestedMsg(Context context, NestedMsg nestedMsg, DialogExt dialogExt);

    void openPinnedMsg(Context context, PinnedMsg pinnedMsg, DialogExt dialogExt);

    /**
     * Starts the screen through an ActivityLauncher with a prepared Bundle instead of a Context.
     */
    void openWithLauncher(ActivityLauncher activityLauncher, Bundle bundle, boolean flag);

    void openChat(Context context, DialogExt dialogExt);

    /**
     * Reports whether the screen can be opened for the given Context.
     */
    boolean isAvailable(Context context);

    Intent getIntent(Context context);
}
