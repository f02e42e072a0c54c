/*
 * Pages the comments of one board topic into a contiguous run of positioned comments and reports
 * every change to a BoardCommentsListener. loadNext and loadPrevious grow the run at its tail and
 * head with asynchronous requests of twice the page size, trimming any overlap with what is
 * already loaded. jumpTo and restartAt move to another position and set the current run aside in
 * cachedRuns, so a later jump can swap it back without a request. Each jump or restart increments
 * loadGeneration, and callbacks compare it with the value captured when their request was sent.
 * Local deletions and appends adjust positions and the count in place.
 */
package com.dalsaza.lite.ui;

import android.content.Context;

import com.vk.api.base.ApiCallback;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.dalsaza.lite.api.board.BoardComment;
import com.dalsaza.lite.api.board.BoardGetComments;
import com.dalsaza.lite.api.board.BoardGetComments$PagingKey;
import com.dalsaza.lite.api.board.BoardGetComments$Response;
import com.dalsaza.lite.attachments.PollAttachment;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BoardCommentsLoader {
    /**
     * Runs set aside by restartAt or jumpTo, each still holding its comments' positions. They are
     * cleared when a response reports a lower count.
     */
    private ArrayList<LinkedList<BoardComment>> cachedRuns;
    /**
     * -1 after construction, restartAt or a cached-run jump, until a response sets it;
     * loadPrevious does nothing while it is not positive.
     */
    private int commentCount;
    private LinkedList<BoardComment> comments;
    /**
     * Offset of the first loaded comment. restartAt and cached-run jumps set it, and each
     * successful loadPrevious subtracts the number of comments it prepended.
     */
    private int offset;
    /**
     * Starts as skipLoadingInitial. While set, loadNext pages by offset even when comments are
     * loaded, and the first successful response clears it and focuses the last item.
     */
    private boolean pendingScroll;
    private final int ownerId;
    private final int pageSize;
    private int topicId;
    private final BoardCommentsListener listener;
    private volatile Disposable previousRequest = null;
    private volatile Disposable nextRequest = null;
    private volatile boolean loadingPrevious = false;
    private volatile boolean loadingNext = false;
    private volatile boolean previousEnd = false;
    private volatile boolean nextEnd = false;
    // Incremented on every jump or restart so that stale responses are ignored
    private AtomicInteger loadGeneration = new AtomicInteger(0);

    public BoardCommentsLoader(int ownerId, int topicId, int pageSize, BoardCommentsListener listener, boolean skipLoadingInitial) {
        this.cachedRuns = new ArrayList<>();
        this.comments = new LinkedList<>();
        this.commentCount = -1;
        this.ownerId = ownerId;
        this.topicId = topicId;
        this.pageSize = pageSize;
        this.listener = listener;
        this.pendingScroll = skipLoadingInitial;
    }

    private int handleResponse(BoardGetComments$Response response, boolean appendToStart) {
        int inserted;
        if (response.poll != null) {
            this.listener.onPollAttached(response.poll);
        }
        if (appendToStart) {
            inserted = prependComments(response.comments);
        } else {
            inserted = appendComments(response.comments);
        }
        // A lower total than before makes the cached runs' positions unreliable, so those runs are
        // dropped; the current run is kept.
        if (response.count < this.commentCount) {
            this.cachedRuns.clear();
        }
        setCommentCount(response.count);
        return inserted;
    }

    /**
     * Removes every element equal to toRemove and decrements the position of each comment after
     * it, keeping positions contiguous. Returns the index of the last removed element, or -1 if
     * none matched.
     */
    private static int removeFromRun(LinkedList<BoardComment> comments, BoardComment toRemove) {
        Iterator<BoardComment> it = comments.iterator();
        int index = 0;
        int removedIndex = -1;
        while (it.hasNext()) {
            BoardComment cm = it.next();
            if (toRemove.equals(cm)) {
                it.remove();
                removedIndex = index;
            } else if (toRemove.position < cm.position) {
                cm.position--;
            }
            index++;
        }
        return removedIndex;
    }

    /**
     * Example: with offset 40 and page size 20, loadPrevious asks for 40 comments from offset 20,
     * covering positions 20 to 59. The loaded head 40 to 59 is removed here and re-added from the
     * page, so inserted is 20.
     */
    private int prependComments(List<BoardComment> comments) {
        int inserted = comments.size();
        // Drop already loaded comments that the new page contains again
        while (!this.comments.isEmpty() && comments.contains(this.comments.getFirst())) {
            this.comments.removeFirst();
            inserted--;
        }
        this.comments.addAll(0, comments);
        // A page adding nothing new stops further loadPrevious calls until a restart or a
        // cached-run jump clears previousEnd.
        this.previousEnd = inserted == 0;
        this.listener.onRangeInserted(0, inserted, true, new ArrayList(this.comments));
        return inserted;
    }

    private static boolean containsPosition(LinkedList<BoardComment> run, int position) {
        return !run.isEmpty() && position >= run.getFirst().position && position <= run.getLast().position;
    }

    private int appendComments(List<BoardComment> comments) {
        int inserted = comments.size();
        // prevCount is taken before the overlap is trimmed, so the reported range starts where the
        // genuinely new items land. Trimming k and adding n leaves them at prevCount through
        // prevCount + n - k - 1.
        int prevCount = this.comments.size();
        // Drop already loaded comments that the new page contains again
        while (!this.comments.isEmpty() && comments.contains(this.comments.getLast())) {
            this.comments.removeLast();
            inserted--;
        }
        this.comments.addAll(comments);
        this.nextEnd = inserted == 0;
        this.listener.onRangeInserted(prevCount, inserted, false, new ArrayList(this.comments));
        return inserted;
    }

    private void setCommentCount(int count) {
        // The count never drops below the number of loaded comments; for example, a reported 5
        // with 8 loaded gives 8.
        int validCount = this.comments.size() > count ? this.comments.size() : count;
        this.commentCount = validCount;
        this.listener.onCountChanged(validCount);
    }

    private LinkedList<BoardComment> findCachedRun(int position) {
        Iterator<LinkedList<BoardComment>> it = this.cachedRuns.iterator();
        while (it.hasNext()) {
            LinkedList<BoardComment> run = it.next();
            if (containsPosition(run, position)) {
                return run;
            }
        }
        return null;
    }

    private int fetchCount() {
        // Each request asks for two pages, so a backward fetch that starts one page earlier
        // overlaps the loaded head.
        return this.pageSize * 2;
    }

    private int firstPosition() {
        return this.comments.isEmpty() ? 0 : this.comments.getFirst().position;
    }

    private int lastPosition() {
        return this.comments.isEmpty() ? 0 : this.comments.getLast().position;
    }

    private void cacheCurrent() {
        if (!this.comments.isEmpty()) {
            // Stores the list object itself. restartAt and jumpTo then replace this.comments with
            // another list, so the cached run is not shared with the current one.
            this.cachedRuns.add(this.comments);
        }
    }

    /**
     * Clears both pending request handles after disposing of them; the loading flags are not
     * reset here.
     */
    public void cancelRequests() {
        if (this.previousRequest != null) {
            this.previousRequest.dispose();
            this.previousRequest = null;
        }
        if (this.nextRequest != null) {
            this.nextRequest.dispose();
            this.nextRequest = null;
        }
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    /**
     * Resets both edges and the count, caches the current run, tells the listener to reset, then
     * loads forward from the new offset.
     */
    public void restartAt(int offset, Context context) {
        this.loadGeneration.incrementAndGet();
        this.loadingNext = false;
        this.nextEnd = false;
        this.loadingPrevious = false;
        this.previousEnd = false;
        this.offset = offset;
        this.commentCount = -1;
        cacheCurrent();
        this.comments = new LinkedList<>();
        this.listener.onReset();
        loadNext(context);
    }

    public void loadPrevious(final Context context) {
        synchronized (this) {
            // Requires a known positive count and a head above offset 0, in addition to no load in
            // flight and no reached head.
            if (!this.loadingPrevious && !this.previousEnd && this.commentCount > 0 && this.offset > 0) {
                // Captured so the callbacks can tell whether a jump or restart happened while the
                // request was in flight.
                final int generation = this.loadGeneration.get();
                this.loadingPrevious = true;
                this.listener.onLoadingStateChanged(this.comments.size(), true);
                if (this.previousRequest != null) {
                    this.previousRequest.dispose();
                }
                // Starts one page before the current head, clamped at 0, and asks for two pages so
                // the result overlaps the loaded head.
                this.previousRequest = new BoardGetComments(this.ownerId, this.topicId, fetchCount(), BoardGetComments$PagingKey.offset, Math.max(this.offset - this.pageSize, 0)).withCallback(new ApiCallback<BoardGetComments$Response>() {
                    @Override
                    public void onSuccess(BoardGetComments$Response response) {
                        // Responses from before a jump or restart are ignored; the loading flags
                        // they would clear were already reset by that jump or restart.
                        if (generation == BoardCommentsLoader.this.loadGeneration.get()) {
                            int prevCount = BoardCommentsLoader.this.handleResponse(response, true);
                            if (response.comments.isEmpty()) {
                                BoardCommentsLoader.this.previousEnd = true;
                            }
                            // prevCount here is the number of comments actually prepended after
                            // the overlap was trimmed.
                            BoardCommentsLoader.this.offset -= prevCount;
                            BoardCommentsLoader.this.loadingPrevious = false;
                            BoardCommentsLoader.this.listener.onEdgeChanged(BoardCommentsLoader.this.comments.size(), true);
                        }
                    }

                    @Override
                    public void onError(VKApiExecutionException ex) {
                        if (generation == BoardCommentsLoader.this.loadGeneration.get()) {
                            BoardCommentsLoader.this.loadingPrevious = false;
                            BoardCommentsLoader.this.listener.onEdgeChanged(BoardCommentsLoader.this.comments.size(), true);
                        }
                    }
                }).execute();
            }
        }
    }

    public void deleteComment(BoardComment boardComment) {
        // removed is -1 when the comment is not in the current run, and that value still goes to
        // onCommentRemoved.
        int removed = removeFromRun(this.comments, boardComment);
        Iterator<LinkedList<BoardComment>> it = this.cachedRuns.iterator();
        while (it.hasNext()) {
            // Cached runs are adjusted too, so their positions stay in step with the current run.
            LinkedList<BoardComment> cached = it.next();
            removeFromRun(cached, boardComment);
        }
        BoardCommentsListener boardCommentsListener = this.listener;
        // The count is decremented whether or not the comment was found in any run.
        int i = this.commentCount - 1;
        this.commentCount = i;
        boardCommentsListener.onCountChanged(i);
        this.listener.onCommentRemoved(removed, new ArrayList(this.comments));
    }

    public BoardCommentsLoader jumpTo(int position, Context context) {
        // Invalidates every in-flight callback before any branch below changes the loaded state.
        this.loadGeneration.incrementAndGet();
        this.listener.onEdgeChanged(this.comments.size(), true);
        this.listener.onEdgeChanged(this.comments.size(), false);
        // The position is inside the current run, so it is focused and whichever edge lies within
        // one page of it is topped up. Example: with page size 20, run 100 to 139 and a jump to
        // 115, 95 <= 100 triggers loadPrevious, while 135 < 139 skips loadNext.
        if (containsPosition(this.comments, position)) {
            this.loadingNext = false;
            this.loadingPrevious = false;
            int index = 0;
            Iterator<BoardComment> it = this.comments.iterator();
            while (it.hasNext()) {
                BoardComment comment = it.next();
                if (comment.position == position) {
                    this.listener.onItemFocused(index, false);
                }
                index++;
            }
            if (position - this.pageSize <= firstPosition()) {
                loadPrevious(context);
            }
            if (position + this.pageSize >= lastPosition()) {
                loadNext(context);
            }
        } else {
            LinkedList<BoardComment> cachedRun = findCachedRun(position);
            if (cachedRun != null) {
                this.loadingNext = false;
                this.nextEnd = false;
                this.loadingPrevious = false;
                this.previousEnd = false;
                // A reused run starts with commentCount -1, so loadPrevious stays idle until some
                // response sets the count.
                this.offset = cachedRun.getFirst().position;
                this.commentCount = -1;
                this.cachedRuns.remove(cachedRun);
                // The current run is cached before the swap, so jumping back later can restore it.
                cacheCurrent();
                this.comments = cachedRun;
                this.listener.onReset();
                this.listener.onRangeInserted(0, this.comments.size(), false, new ArrayList(this.comments));
                int index2 = 0;
                Iterator<BoardComment> it2 = this.comments.iterator();
                while (it2.hasNext()) {
                    BoardComment comment2 = it2.next();
                    if (comment2.position == position) {
                        this.listener.onItemFocused(index2, false);
                    }
                    index2++;
                }
            } else {
                // No loaded or cached run holds the position, so loading restarts from it as an
                // offset.
                restartAt(position, context);
            }
        }
        return this;
    }

    public void loadNext(final Context context) {
        synchronized (this) {
            if (!this.loadingNext && !this.nextEnd) {
                this.loadingNext = true;
                final int generation = this.loadGeneration.get();
                this.listener.onLoadingStateChanged(this.comments.size(), false);
                if (this.nextRequest != null) {
                    this.nextRequest.dispose();
                }
                // pendingScroll forces offset paging. Otherwise an empty run pages by offset and a
                // non-empty one by the last loaded comment's id.
                if (this.pendingScroll) {
                    this.nextRequest = new BoardGetComments(this.ownerId, this.topicId, fetchCount(), BoardGetComments$PagingKey.offset, this.offset).withCallback(new ApiCallback<BoardGetComments$Response>() {
                        @Override
                        public void onSuccess(BoardGetComments$Response response) {
                            if (generation == BoardCommentsLoader.this.loadGeneration.get()) {
                                int prevCount = BoardCommentsLoader.this.comments.size();
                                BoardCommentsLoader.this.handleResponse(response, false);
                                // A short page means the tail was reached. If the run was empty
                                // before, loadPrevious is tried next; by then handleResponse has
                                // already set the count it needs.
                                if (response.comments.size() < BoardCommentsLoader.this.fetchCount()) {
                                    BoardCommentsLoader.this.nextEnd = true;
                                    if (prevCount == 0) {
                                        BoardCommentsLoader.this.loadPrevious(context);
                                    }
                                }
                                BoardCommentsLoader.this.loadingNext = false;
                                BoardCommentsLoader.this.listener.onEdgeChanged(BoardCommentsLoader.this.comments.size(), false);
                                if (BoardCommentsLoader.this.pendingScroll) {
                                    BoardCommentsLoader.this.pendingScroll = false;
                                    // Focuses the last loaded item once; pendingScroll then stays
                                    // off for later pages.
                                    BoardCommentsLoader.this.listener.onItemFocused(BoardCommentsLoader.this.comments.size() - 1, false);
                                }
                            }
                        }

                        @Override
                        public void onError(VKApiExecutionException ex) {
                            if (generation == BoardCommentsLoader.this.loadGeneration.get()) {
                                BoardCommentsLoader.this.loadingNext = false;
                                BoardCommentsLoader.this.listener.onEdgeChanged(BoardCommentsLoader.this.comments.size(), false);
                            }
                        }
                    }).execute();
                    return;
                }
                BoardGetComments request = comments.isEmpty() ?
                        new BoardGetComments(
                                ownerId, topicId, fetchCount(), BoardGetComments$PagingKey.offset, offset) :
                        new BoardGetComments(
                                ownerId, topicId, fetchCount(), BoardGetComments$PagingKey.startCommentId, comments.getLast().id);
                nextRequest = request.withCallback(
                        new ApiCallback<BoardGetComments$Response>() {
                            @Override
                            public void onSuccess(BoardGetComments$Response response) {
                                if (generation == loadGeneration.get()) {
                                    int prevCount = comments.size();
                                    BoardCommentsLoader.this.handleResponse(response, false);
                                    // Same handling as in the offset-paging callback above.
                                    if (response.comments.size() < BoardCommentsLoader.this.fetchCount()) {
                                        BoardCommentsLoader.this.nextEnd = true;
                                        if (prevCount == 0) {
                                            BoardCommentsLoader.this.loadPrevious(context);
                                        }
                                    }
                                    BoardCommentsLoader.this.loadingNext = false;
                                    BoardCommentsLoader.this.listener.onEdgeChanged(BoardCommentsLoader.this.comments.size(), false);
                                    if (BoardCommentsLoader.this.pendingScroll) {
                                        BoardCommentsLoader.this.pendingScroll = false;
                                        BoardCommentsLoader.this.listener.onItemFocused(BoardCommentsLoader.this.comments.size() - 1, false);
                                    }
                                }
                            }

                            @Override
                            public void onError(VKApiExecutionException ex) {
                                if (generation == loadGeneration.get()) {
                                    loadingNext = false;
                                    BoardCommentsLoader.this.listener.onEdgeChanged(comments.size(), false);
                                }
                            }
                        }
                ).execute();
            }
        }
    }

    public void appendComment(BoardComment comment) {
        // Runs only when the run ends at the last known position, and the new comment takes the
        // next position. Example: count 10 with last position 9 gives it position 10 and a count
        // of 11.
        if (isAtTail()) {
            comment.position = this.commentCount;
            this.comments.add(comment);
            this.commentCount++;
            this.listener.onCountChanged(this.commentCount);
            this.listener.onRangeInserted(this.comments.size() - 1, 1, false, new ArrayList(this.comments));
            this.listener.onItemFocused(this.comments.size() - 1, true);
        }
    }

    public boolean isAtTail() {
        // False for an empty run, which also covers the state before any count is known.
        return !this.comments.isEmpty() && this.comments.getLast().position == this.commentCount - 1;
    }

    public boolean isNextEndReached() {
        return this.nextEnd;
    }

    public int getCommentCount() {
        return this.commentCount;
    }

    public interface BoardCommentsListener {
        void onCountChanged(int count);

        void onCommentRemoved(int position, List<BoardComment> comments);

        void onEdgeChanged(int count, boolean firstItem);

        void onItemFocused(int position, boolean smooth);

        void onLoadingStateChanged(int count, boolean firstItem);

        void onPollAttached(PollAttachment attach);

        void onRangeInserted(int start, int count, boolean firstItem, List<BoardComment> comments);

        void onReset();
    }
}
