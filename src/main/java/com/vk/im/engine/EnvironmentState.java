package com.vk.im.engine;

import com.vk.im.engine.commands.ImEngineCmd;

import java.util.ArrayList;
import java.util.List;

/**
 * One start of an environment: the commands that wait for it while it starts.
 */
class EnvironmentState {
    final Object lock = new Object();
    volatile boolean starting = false;
    volatile boolean started = false;
    volatile boolean restarting = false;
    final List<ImEngineCmd> pendingCmds = new ArrayList<>();
    final List<PendingCommand> pendingFutures = new ArrayList<>();
}
