/*
 * Loads the first page of the dialogs list on a background executor and applies it to the
 * presenter's state and view. loadFromCache reads dialog history from the cache and falls back to
 * a network request only when the cache is empty but more history exists. It then gathers
 * composing info, sending and failed flags, and the requests count. The result goes to
 * postSuccess, and onSuccess applies it. A failure goes to postError, and onError applies that.
 * cancel interrupts the executor job stored in future.
 */
package com.vk.im.ui.components.dialogs_list;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.vk.core.extensions.SparseArrayExt;
import com.vk.im.engine.ImEngine;
import com.vk.im.engine.commands.composing.ComposingGetAllCmd;
import com.vk.im.engine.commands.dialogs.DialogsCountGetCmd;
import com.vk.im.engine.commands.dialogs.DialogsHistoryExtGetCmd;
import com.vk.im.engine.commands.dialogs.DialogsHistoryGetArgs;
import com.vk.im.engine.commands.etc.ContainsRecentlyFailedMsgCmd;
import com.vk.im.engine.commands.etc.ContainsSendingMsgCmd;
import com.vk.im.engine.models.EntityValue;
import com.vk.im.engine.models.Member;
import com.vk.im.engine.models.ProfilesInfo;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.models.dialogs.DialogsFilter;
import com.vk.im.engine.models.dialogs.DialogsHistory;
import com.vk.im.engine.models.dialogs.DialogsHistoryExt;
import com.vk.im.engine.models.typing.MsgComposing;
import com.vk.im.engine.utils.collection.IntCollection;
import com.vk.im.log.ImLogger;
import com.vk.im.log.ImLoggerFactory;
import com.vk.im.ui.components.common.ImExecutors;
import com.vk.im.ui.components.dialogs_list.formatters.MsgBodiesFormatter;
import com.vk.im.ui.components.dialogs_list.vc_impl.DialogsListVc;
import com.vk.im.ui.reporters.DialogsInitLoadReporter;
import com.vk.im.ui.utils.ui_queue_task.UiQueueTask;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

class TaskLoadInitViaCache extends UiQueueTask<TaskLoadInitViaCache.LoadResult> {

    private final DialogsListPresenter presenter;
    private final int limit;
    /**
     * Set by start and read by cancel; while it is still null, cancel does nothing.
     */
    private Future<?> future;

    public TaskLoadInitViaCache(DialogsListPresenter presenter, int limit) {
        this.presenter = presenter;
        this.limit = limit;
        this.future = null;
    }

    /**
     * Runs on the executor thread and blocks on each engine command, passing this task as the
     * owner. Any exception propagates to start, which routes it to postError.
     */
    private LoadResult loadFromCache(ImEngine engine, DialogsFilter filter, int limit, Object changerTag) throws Exception {
        Member member = engine.getMember();

        DialogsInitLoadReporter.INSTANCE.onCacheLoadStart();

        // The cache and network requests both start from this same weight.
        Weight since = Weight.initial();

        // cached result
        DialogsHistoryExt historyExt = engine.submitBlocking(this, new DialogsHistoryExtGetCmd(new DialogsHistoryGetArgs(since, filter, limit, Source.CACHE, false, changerTag)));
        DialogsHistory history = historyExt.getHistory();
        ProfilesInfo profilesInfo = historyExt.getProfiles();

        DialogsInitLoadReporter.INSTANCE.onCacheLoadEnd();

        // we have no dialogs in cache
        // and we can load from network
        boolean mustLoadFromNetwork = history.list.isEmpty() && history.hasHistoryBefore;
        // The three cases are as follows. A cache that returns 0 dialogs with hasHistoryBefore
        // true triggers a network load. A cache that returns 0 dialogs with hasHistoryBefore false
        // keeps the empty cached result. A cache that returns 1 or more dialogs skips the network.
        // The network request uses the engine config's load limit instead of the caller's limit,
        // and it passes true where the cache request passed false.
        if (mustLoadFromNetwork) {
            DialogsInitLoadReporter.INSTANCE.onNetworkLoadStart();

            // load from network
            historyExt = engine.submitBlocking(this,
                    new DialogsHistoryExtGetCmd(new DialogsHistoryGetArgs(since, filter, engine.getConfig().getDialogsHistoryLoadLimit(), Source.NETWORK, true, changerTag)));
            history = historyExt.getHistory();
            profilesInfo = historyExt.getProfiles();

            DialogsInitLoadReporter.INSTANCE.onNetworkLoadEnd();
        }

        // Taken from whichever history won, cached or network, so the sending and failed lookups
        // match the dialogs that will be shown.
        IntCollection dialogIds = history.getDialogIds();

        LoadResult result = new LoadResult();

        result.member = member;
        result.history = history;
        result.profilesInfo = profilesInfo;
        // Message previews are formatted here on the worker thread, not in onSuccess.
        result.msgBodies = MsgBodiesFormatter.INSTANCE.format(result.history, result.profilesInfo.toSimpleInfo());
        result.composing = engine.submitBlocking(this, new ComposingGetAllCmd());
        result.containsSending = engine.submitBlocking(this, new ContainsSendingMsgCmd(dialogIds));
        result.containsFailed = engine.submitBlocking(this, new ContainsRecentlyFailedMsgCmd(dialogIds));
        // The requests count always comes from the cache with the REQUESTS filter, whatever filter
        // the list itself uses.
        result.dialogsRequestCount = engine.submitBlocking(this, new DialogsCountGetCmd(DialogsFilter.REQUESTS, Source.CACHE, false));

        return result;
    }

    @Override
    protected void start() {
        final ImEngine engine = presenter.getEngine();
        final DialogsFilter filter = presenter.getFilter();
        // Presenter values are read on the calling thread before submitting, so the worker only
        // uses these captured copies.
        final int limit = this.limit;
        final Object changerTag = presenter.getChangerTag();

        future = ImExecutors.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    LoadResult result = loadFromCache(engine, filter, limit, changerTag);
                    postSuccess(result);
                } catch (Exception e) {
                    postError(e);
                }
            }
        });
    }

    @Override
    protected void onSuccess(LoadResult result) {
        // Replaces the presenter state with the new load.
        State state = presenter.getState();
        DialogsListVc vc = (DialogsListVc) presenter.getVc();

        state.member = result.member;
        state.dialogs.set(result.history);
        state.profiles.set(result.profilesInfo);
        // composing and msgBodies are cleared before putAll so that entries from a previous load
        // do not survive next to the new ones.
        state.composing.clear();
        state.composing.putAll(result.composing);
        state.msgBodies.clear();
        SparseArrayExt.putAll(state.msgBodies, result.msgBodies);
        state.containsSending = result.containsSending;
        state.containsFailed = result.containsFailed;
        state.requestsCount = result.dialogsRequestCount;

        // All loading flags are reset, including any earlier load-more failure, because the list
        // starts over from this result.
        state.initLoading = false;
        state.moreLoading = false;
        state.moreLoadFailed = false;

        // When no view is attached, the state is still updated and onLoadInitDone still runs; only
        // the display calls are skipped.
        if (vc != null) {
            vc.showDialogs(this, state.getDialogsList());
            vc.setComposing(state.composing);
            vc.showRequestsCount(state.requestsCount);
        }
        presenter.onLoadInitDone(this);
    }

    @Override
    protected void onError(Throwable error) {
        // On failure no state field changes, so initLoading keeps its current value and
        // onLoadInitDone is not called.
        LOG.error(error);

        DialogsListVc vc = (DialogsListVc) presenter.getVc();
        if (vc != null) {
            vc.showError(error);
        }
    }

    @Override
    protected void cancel() {
        if (future != null) {
            // Passing true interrupts the worker thread if loadFromCache is already running.
            future.cancel(true);
        }
    }

    @Override
    public boolean isRetryable() {
        return false;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        // Prints no fields, only the label followed by the superclass text.
        builder.append("TaskLoadInit{");
        builder.append("} ");
        builder.append(super.toString());
        return builder.toString();
    }

    /**
     * A plain holder that loadFromCache fills on the worker thread and onSuccess reads once.
     */
    static class LoadResult {
        public Member member;
        public DialogsHistory history;
        public ProfilesInfo profilesInfo;
        public SparseArray<CharSequence> msgBodies;
        public Map<Integer, ? extends List<? extends MsgComposing>> composing;
        public SparseBooleanArray containsSending;
        public SparseBooleanArray containsFailed;
        public EntityValue<Integer> dialogsRequestCount;
    }

    private static final ImLogger LOG = ImLoggerFactory.getLogger(TaskLoadInitViaCache.class);
}
