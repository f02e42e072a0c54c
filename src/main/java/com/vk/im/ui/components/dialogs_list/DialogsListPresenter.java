package com.vk.im.ui.components.dialogs_list;

import com.vk.im.engine.ImEngine;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.models.dialogs.Dialog;
import com.vk.im.engine.models.dialogs.DialogsFilter;
import com.vk.im.ui.components.dialogs_list.vc_impl.DialogsListVc;
import com.vk.im.ui.utils.ui_queue_task.UiQueueTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialogs list: shows the cached page first, then brings the first page from the server into
 * the cache and shows it again; scrolling to the end loads the next page.
 */
public class DialogsListPresenter {

    private final ImEngine engine;
    private final State state = new State();
    private final List<UiQueueTask<?>> tasks = new ArrayList<>();
    private DialogsFilter filter = DialogsFilter.MAIN;
    private DialogsListVc vc;
    private boolean synced;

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

    void onLoadInitDone(UiQueueTask<?> task) {
        tasks.remove(task);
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

    /** Cancels the loads running. */
    public void release() {
        for (UiQueueTask<?> task : tasks) {
            task.dispose();
        }
        tasks.clear();
        state.initLoading = false;
        state.moreLoading = false;
    }
}
