/*
 * Requests the next page of dialogs from the network, starting at a given weight, through the
 * engine's asynchronous command. The fetched history itself is not used here. Only success or
 * failure is posted. onSuccess clears the load-more flags and tells the presenter which since
 * value finished. onError marks the load as failed. cancel disposes the subscription.
 */
package com.vk.im.ui.components.dialogs_list;

import com.vk.im.engine.ImEngine;
import com.vk.im.engine.commands.dialogs.DialogsHistoryGetArgs;
import com.vk.im.engine.commands.dialogs.DialogsHistoryGetCmd;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.models.dialogs.DialogsFilter;
import com.vk.im.engine.models.dialogs.DialogsHistory;
import com.vk.im.log.ImLogger;
import com.vk.im.log.ImLoggerFactory;
import com.vk.im.ui.components.dialogs_list.vc_impl.DialogsListVc;
import com.vk.im.ui.utils.ui_queue_task.UiQueueTask;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

/**
 * Task to get more dialogs from net
 */
class TaskLoadMoreViaNetwork extends UiQueueTask<Void> {

    private static final ImLogger LOG = ImLoggerFactory.getLogger(TaskLoadMoreViaNetwork.class);

    private final DialogsListPresenter presenter;
    /**
     * The weight this page starts from; it is also handed to onLoadMoreDone so the presenter can
     * match the finished request.
     */
    private final Weight since;
    private final int limit;
    /**
     * Assigned in start; cancel disposes it, and does nothing if start has not run yet.
     */
    private Disposable disposable;

    public TaskLoadMoreViaNetwork(DialogsListPresenter presenter, Weight since, int limit) {
        this.presenter = presenter;
        this.since = since;
        this.limit = limit;
    }

    @Override
    protected void start() {
        ImEngine engine = presenter.getEngine();
        DialogsFilter filter = presenter.getFilter();
        Object changerTag = presenter.getChangerTag();

        disposable =
                engine.submitAsync(this,
                new DialogsHistoryGetCmd(new DialogsHistoryGetArgs(since, filter, limit, Source.NETWORK, true, changerTag)))
                .subscribe(
                        new BiConsumer<DialogsHistory, Throwable>() {
                            // Exactly one of value and error is expected. The value is dropped, so
                            // postSuccess always receives null.
                            @Override
                            public void accept(DialogsHistory value, Throwable error) throws Exception {
                                if (error == null) {
                                    postSuccess(null);
                                } else {
                                    postError(error);
                                }
                            }
                        });
    }

    @Override
    protected void onError(Throwable error) {
        // The load ends as failed, so scrolling does not start it again until a retry.
        LOG.error(error);
        State state = presenter.getState();
        state.moreLoading = false;
        state.moreLoadFailed = true;

        DialogsListVc vc = (DialogsListVc) presenter.getVc();
        // The failure flags are set even when no view is attached; only the error display is
        // skipped.
        if (vc != null) {
            vc.showError(error);
        }
    }

    @Override
    protected void onSuccess(Void nothing) {
        State state = presenter.getState();

        // Clearing moreLoadFailed allows a later scroll to request the next page again.
        state.moreLoading = false;
        state.moreLoadFailed = false;

        presenter.onLoadMoreDone(this, since);
    }

    @Override
    protected void cancel() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("TaskLoadMoreViaNetwork{");
        // Since and limit are printed so that queued load-more tasks can be told apart.
        builder.append("mSince=").append(since);
        builder.append(", mLimit=").append(limit);
        builder.append("} ");
        builder.append(super.toString());
        return builder.toString();
    }
}
