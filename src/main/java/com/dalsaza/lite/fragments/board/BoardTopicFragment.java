/*
 * Shows a board topic's comments, 20 per page, through BoardCommentsLoader. doLoadData ignores
 * offset and count and asks the loader for the next page. The loader reports back through the
 * listener methods. onRangeInserted replaces data and sets inserted. onLoadingStateChanged for the
 * bottom end clears that flag. onEdgeChanged for the bottom end closes the load as a success or an
 * error depending on the flag. Calls for the top end are ignored, and onDestroy cancels the
 * loader's requests.
 */
package com.dalsaza.lite.fragments.board;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalsaza.lite.R;
import com.dalsaza.lite.api.board.BoardComment;
import com.dalsaza.lite.attachments.PollAttachment;
import com.dalsaza.lite.fragments.VKRecyclerFragment;
import com.dalsaza.lite.ui.BoardCommentsLoader;
import com.dalsaza.lite.ui.holder.board.AbsCommentViewHolder;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.navigation.Navigator;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

import me.brasavel.appkit.views.UsableRecyclerView;

/**
 * A board topic's comments (args "owner_id", the community as an owner id, and "topic_id"), paged by
 * BoardCommentsLoader as the list scrolls; the screen shows what its listener's calls say.
 */
public class BoardTopicFragment extends VKRecyclerFragment<BoardComment> implements BoardCommentsLoader.BoardCommentsListener {
    private BoardCommentsLoader loader;
    /**
     * Whether rows arrived since the last bottom-end loading state change; onEdgeChanged reads it
     * to tell success from failure.
     */
    private boolean inserted;

    public BoardTopicFragment() {
        // The page size of 20 reaches the loader through the base class's pageSize in onCreate.
        super(20);
    }

    public static class Builder extends Navigator {
        public Builder(int ownerId, int topicId) {
            super(BoardTopicFragment.class);
            args.putInt("owner_id", ownerId);
            args.putInt("topic_id", topicId);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        loader = new BoardCommentsLoader(getArguments().getInt("owner_id"), getArguments().getInt("topic_id"), pageSize, this, false);
        setTitle(getString(R.string.board_topic));
    }

    @Override
    public void onDestroy() {
        // Cancelling before destruction keeps loader callbacks away from a fragment that is gone.
        loader.cancelRequests();
        super.onDestroy();
    }

    @Override
    protected void doLoadData(int offset, int count) {
        // The loader tracks its own position, so the base class's offset and count go unused.
        loader.loadNext(getActivity());
    }

    @Override
    protected RecyclerView.Adapter createRecyclerAdapter() {
        return new UsableRecyclerView.Adapter<AbsCommentViewHolder>() {
            @Override
            public AbsCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new AbsCommentViewHolder(parent) {
                    @Override
                    public void bindData(BoardComment comment) {
                        // Only the comment text is shown; the other two slots stay empty.
                        show(null, comment.text, null);
                    }
                };
            }

            @Override
            public void onBindViewHolder(AbsCommentViewHolder holder, int position) {
                holder.bind(data.get(position));
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        };
    }

    @Override
    public void onRangeInserted(int start, int count, boolean firstItem, List<BoardComment> comments) {
        inserted = true;
        // comments is the loader's whole list, so data is replaced rather than appended. Only the
        // new range from start, count rows long, is announced to the adapter.
        data.clear();
        data.addAll(comments);
        recyclerAdapter().notifyItemRangeInserted(start, count);
    }

    @Override
    public void onLoadingStateChanged(int count, boolean firstItem) {
        if (!firstItem) {
            // Any bottom-end loading state change resets the flag, so the next onEdgeChanged
            // counts only rows inserted after it.
            inserted = false;
        }
    }

    /** The end's load is over: with rows it ended well; without, the request failed, whose error the loader keeps. */
    @Override
    public void onEdgeChanged(int count, boolean firstItem) {
        if (firstItem) {
            return;
        }
        if (inserted) {
            // The rows are already in data, so an empty list is passed. More pages follow as long
            // as the loader has not reached the end.
            onDataLoaded(Collections.emptyList(), !loader.isNextEndReached());
        } else {
            // The loader's error is not passed here, so a NO_ANSWER error with the app's
            // internal-error text stands in for it.
            onError(new VKApiExecutionException(VKApiExecutionException.NO_ANSWER, "board.getComments", getString(R.string.err_internal), new JSONObject()));
        }
    }

    // The screen neither jumps, restarts nor deletes, and shows no count or poll: the loader's other calls change nothing here.
    @Override
    public void onReset() {
    }

    @Override
    public void onCommentRemoved(int position, List<BoardComment> comments) {
    }

    @Override
    public void onItemFocused(int position, boolean smooth) {
    }

    @Override
    public void onCountChanged(int count) {
    }

    @Override
    public void onPollAttached(PollAttachment attach) {
    }
}
