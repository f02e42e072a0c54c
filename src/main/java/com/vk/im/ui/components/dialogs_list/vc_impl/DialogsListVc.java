package com.vk.im.ui.components.dialogs_list.vc_impl;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.vk.im.engine.models.EntityValue;
import com.vk.im.engine.models.dialogs.Dialog;
import com.vk.im.engine.models.dialogs.DialogsFilter;
import com.vk.im.engine.models.typing.MsgComposing;
import com.vk.im.ui.components.common.DialogsFilterChangeSource;
import com.vk.im.ui.components.dialogs_list.DialogItem;
import com.vk.lists.ListDataSet;

import java.util.List;
import java.util.Map;

/** The dialogs list's view: its rows, the message requests' count over them, and the error view with its retry button. */
public class DialogsListVc {

    /** Rows left below the visible ones when the next page is asked for. */
    private static final int PRELOAD_ROWS = 5;

    /** What the view asks of its presenter. */
    public interface Callback {
        void onDialogClick(Dialog dialog);

        void onDialogLongClick(Dialog dialog);

        void onFilterChange(DialogsFilter filter, DialogsFilterChangeSource source);

        void onLoadMore();

        void onRetry();
    }

    private final Callback callback;
    private final Adapter adapter = new Adapter();
    private final RecyclerView list;
    private final View errorView;
    private final TextView errorText;
    private final TextView requestsView;
    private DialogsFilter filter = DialogsFilter.MAIN;

    public DialogsListVc(View root, Callback callback) {
        this.callback = callback;
        list = root.findViewById(R.id.vkim_list);
        errorView = root.findViewById(R.id.vkim_error);
        errorText = root.findViewById(R.id.vkim_error_text);
        requestsView = root.findViewById(R.id.vkim_requests);
        requestsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFilter(DialogsFilter.REQUESTS, DialogsFilterChangeSource.LIST_WITH_ITEMS);
            }
        });
        adapter.setCallback(new AdapterCallbackImpl(this));
        list.setLayoutManager(new LinearLayoutManager(root.getContext()));
        list.setAdapter(adapter);
        list.addOnScrollListener(new ScrollListener(this));
        root.findViewById(R.id.vkim_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                DialogsListVc.this.callback.onRetry();
            }
        });
    }

    public void showDialogs(Object changer, List<DialogItem> dialogs) {
        errorView.setVisibility(View.GONE);
        adapter.setItems(dialogs, filter != DialogsFilter.MAIN);
    }

    /** The dialogs' rows as the list shows them. */
    public ListDataSet<DialogItem> getDataSet() {
        return adapter.getDataSet();
    }

    /** The message requests' count, over the main list while there are any; a tap lists them. */
    public void showRequestsCount(EntityValue<Integer> count) {
        Integer value = count != null ? count.getValue() : null;
        boolean shown = filter == DialogsFilter.MAIN && value != null && value > 0;
        requestsView.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (shown) {
            requestsView.setText(requestsView.getResources().getString(R.string.vkim_msg_requests_count, value));
        }
    }

    /** The dialogs where someone types: their rows say so in place of the latest message. */
    public void setComposing(Map<Integer, List<? extends MsgComposing>> composing) {
        adapter.setComposing(composing);
    }

    public void showError(Throwable error) {
        errorText.setText(error.getMessage() != null ? error.getMessage() : error.toString());
        errorView.setVisibility(View.VISIBLE);
    }

    void onDialogClick(Dialog dialog) {
        callback.onDialogClick(dialog);
    }

    void onDialogLongClick(Dialog dialog) {
        callback.onDialogLongClick(dialog);
    }

    void changeFilter(DialogsFilter filter, DialogsFilterChangeSource source) {
        this.filter = filter;
        callback.onFilterChange(filter, source);
    }

    /** Asks for the next page when the visible rows come near the end of the list. */
    static void handleVisibleRange(DialogsListVc vc, String source, int pos, int count, int dc) {
        if (pos + count + PRELOAD_ROWS >= vc.adapter.getDialogsCount()) {
            vc.callback.onLoadMore();
        }
    }
}
