package com.vk.im.ui.components.dialogs_list;

import android.os.Handler;
import android.os.Looper;

import com.vk.im.engine.ImEngine;
import com.vk.im.engine.events.Event;
import com.vk.im.engine.events.OnDialogsUpdateEvent;
import com.vk.im.engine.events.OnImEngineInvalidateEvent;
import com.vk.im.engine.events.OnMsgSendEvent;
import com.vk.im.engine.events.OnMsgUpdateEvent;
import com.vk.im.engine.internal.ComposingStore;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.models.dialogs.Dialog;
import com.vk.im.engine.models.dialogs.DialogsFilter;
import com.vk.im.ui.components.dialogs_list.vc_impl.DialogsListVc;
import com.vk.im.ui.utils.ui_queue_task.UiQueueTask;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The dialogs list: shows the cached page first, then brings the first page from the server into
 * the cache and shows it again; scrolling to the end loads the next page. Once loading, it reads
 * the list again from the cache on the engine's changes of the dialogs and their messages (new, read, sent or
 * deleted ones, typing), until released.
 */
public class DialogsListPresenter {

    private final ImEngine engine;
    private final State state = new State();
    private final List<UiQueueTask<?>> tasks = new ArrayList<>();
    private DialogsFilter filter = DialogsFilter.MAIN;
    private DialogsListVc vc;
    private boolean synced;
    private Disposable events;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reload = this::reload;

    public DialogsListPresenter(ImEngine engine) {
        this.engine = engine;
    }

    public ImEngine getEngine() {
        return engine;
    }

    public DialogsFilter getFilter() {
        return filter;
    }

    public Object getChangerTag() {
        return this;
    }

    public State getState() {
        return state;
    }

    public Object getVc() {
        return vc;
    }

    public void setVc(DialogsListVc vc) {
        this.vc = vc;
    }

    private int getPageSize() {
        return engine.getConfig().getDialogsHistoryLoadLimit();
    }

    public void loadInit() {
        if (events == null) {
            events = engine.getEvents()
                    .filter(e -> e.getChangerTag() != this && (e instanceof OnDialogsUpdateEvent || e instanceof OnMsgUpdateEvent
                            || e instanceof OnMsgSendEvent || e instanceof OnImEngineInvalidateEvent))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Event e) -> reload());
        }
        state.initLoading = true;
        run(new TaskLoadInitViaCache(this, Math.max(getPageSize(), state.dialogs.get().list.size())));
    }

    /** Loads the page after the last dialog shown, unless a load runs, failed or the list has no more. */
    public void loadMore() {
        if (!synced || state.initLoading || state.moreLoading || state.moreLoadFailed || !state.dialogs.get().hasHistoryBefore) {
            return;
        }
        List<Dialog> list = state.dialogs.get().list;
        loadViaNetwork(list.isEmpty() ? Weight.initial() : list.get(list.size() - 1).getWeight());
    }

    /** The error view's retry: the server's first page if it never came, else the next page. */
    public void retry() {
        state.moreLoadFailed = false;
        if (synced) {
            loadMore();
        } else {
            loadViaNetwork(Weight.initial());
        }
    }

    public void changeFilter(DialogsFilter filter) {
        this.filter = filter;
        release();
        synced = false;
        state.dialogs.get().list.clear();
        loadInit();
    }

    private void loadViaNetwork(Weight since) {
        state.moreLoading = true;
        run(new TaskLoadMoreViaNetwork(this, since, getPageSize()));
    }

    /** The list is read from the cache again, in place of a read that runs. */
    private void reload() {
        for (UiQueueTask<?> task : new ArrayList<>(tasks)) {
            if (task instanceof TaskLoadInitViaCache) {
                task.dispose();
                tasks.remove(task);
            }
        }
        loadInit();
    }

    void onLoadInitDone(UiQueueTask<?> task) {
        tasks.remove(task);
        // Someone's typing shows until its mark lapses; then the list is read again without it.
        handler.removeCallbacks(reload);
        if (!state.composing.isEmpty()) {
            handler.postDelayed(reload, ComposingStore.LIFETIME_MS);
        }
        if (!synced && !state.moreLoading) {
            loadViaNetwork(Weight.initial());
        }
    }

    /** A page from the server is in the cache: the list is read again from the cache, that page included. */
    void onLoadMoreDone(UiQueueTask<?> task, Weight since) {
        tasks.remove(task);
        synced = true;
        int limit = since.equals(Weight.initial()) ? getPageSize() : state.dialogs.get().list.size() + getPageSize();
        state.initLoading = true;
        run(new TaskLoadInitViaCache(this, Math.max(limit, getPageSize())));
    }

    private void run(UiQueueTask<?> task) {
        tasks.add(task);
        task.run();
    }

    /** Cancels the loads running and stops following the engine. */
    public void release() {
        if (events != null) {
            events.dispose();
            events = null;
        }
        handler.removeCallbacks(reload);
        for (UiQueueTask<?> task : tasks) {
            task.dispose();
        }
        tasks.clear();
        state.initLoading = false;
        state.moreLoading = false;
    }
}
