/*
 * Serves four board.getComments answers built by page and drives a BoardCommentsLoader forward
 * twice, to position 9, and then back into runs already loaded. The listener records its events as
 * strings and replaces the shown list with each list handed to onRangeInserted or
 * onCommentRemoved. texts joins the comment texts in that list. The final request count shows that
 * jumps into kept runs send nothing.
 */
package com.dalsaza.lite.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.api.board.BoardComment;
import com.dalsaza.lite.attachments.PollAttachment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;


/** A topic's comments paged by board.getComments from the API stand-in, with runs kept for jumps back. */
@RunWith(RobolectricTestRunner.class)
public class BoardCommentsLoaderTest {
    private static ApiStandIn api;
    /**
     * Holds the recorded listener events, such as "reset", "inserted 0+7" and "focused 2".
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Replaced with each list the listener receives rather than added to, so it always shows the
     * loader's current run.
     */
    private List<BoardComment> shown = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws IOException {
        api = ApiStandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        api.server.stop();
    }

    /** The n-th answer of board.getComments: the topic's 10 comments have ids 100 + position. */
    private static void page(int n, int offset, int size, String extra) throws IOException {
        // Item i gets id 100 + offset + i and text "c" + (offset + i); for example, page(2, 3, 4,
        // "") yields ids 103 to 106 and c3 to c6. extra is placed inside the response after items
        // and carries the poll for the first page.
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < size; i++) {
            items.append(i == 0 ? "" : ",").append("{\"id\":").append(100 + offset + i).append(",\"text\":\"c").append(offset + i).append("\"}");
        }
        String json = "{\"response\":{\"count\":10,\"offset\":" + offset + ",\"items\":[" + items + "]" + extra + "}}";
        api.answer("board.getComments." + n + ".json", json);
    }

    /**
     * Fails if ApiStandIn.holds reports that the condition never became true.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        assertEquals(true, ApiStandIn.holds(condition));
    }

    /**
     * Joins the texts with spaces and trims the trailing one, so an empty list gives "".
     */
    private String texts() {
        StringBuilder out = new StringBuilder();
        for (BoardComment comment : shown) {
            out.append(comment.text).append(' ');
        }
        return out.toString().trim();
    }

    /**
     * The count, edge and loading callbacks record nothing; only removals, inserts, focus, polls
     * and resets are checked.
     */
    private final BoardCommentsLoader.BoardCommentsListener listener = new BoardCommentsLoader.BoardCommentsListener() {
        public void onCountChanged(int count) {
        }

        public void onCommentRemoved(int position, List<BoardComment> comments) {
            shown = comments;
            events.add("removed " + position);
        }

        public void onEdgeChanged(int count, boolean firstItem) {
        }

        public void onItemFocused(int position, boolean smooth) {
            events.add("focused " + position);
        }

        public void onLoadingStateChanged(int count, boolean firstItem) {
        }

        public void onPollAttached(PollAttachment attach) {
            events.add("poll " + attach.question);
        }

        public void onRangeInserted(int start, int count, boolean firstItem, List<BoardComment> comments) {
            shown = comments;
            events.add("inserted " + start + "+" + count);
        }

        public void onReset() {
            events.add("reset");
        }
    };


    @Test
    public void pagesForwardJumpsAwayAndBackToCachedRunsWithoutRequests() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The first page is c0 to c3 and carries the poll "Which?".
        page(1, 0, 4, ",\"poll\":{\"id\":3,\"question\":\"Which?\"}");
        // The second page starts at offset 3 and overlaps c3, so the run grows to 4 + 4 − 1 = 7
        // comments, c0 to c6.
        page(2, 3, 4, "");
        // The third answer is only c9; the fourth is c7 to c9, the comments before it.
        page(3, 9, 1, "");
        page(4, 7, 3, "");
        // The constructor receives −5, and the first request sends group_id "5" without the sign.
        BoardCommentsLoader loader = new BoardCommentsLoader(-5, 9, 2, listener, false);

        loader.loadNext(context);
        idleUntil(() -> texts().equals("c0 c1 c2 c3"));
        assertEquals("offset", "0", api.server.calls().get(0).params.get("offset"));
        assertEquals("group", "5", api.server.calls().get(0).params.get("group_id"));
        loader.loadNext(context);
        idleUntil(() -> texts().equals("c0 c1 c2 c3 c4 c5 c6"));
        // The second request starts after c3, whose id is 100 + 3 = 103.
        assertEquals("103", api.server.calls().get(1).params.get("start_comment_id"));

        // Position 9 is in no run: the run 0..6 is kept, 9 is loaded and then the comments before it.
        loader.jumpTo(9, context);
        idleUntil(() -> texts().equals("c7 c8 c9"));
        // The fourth request, at index 3, asks for offset 7 to load the comments before position
        // 9.
        assertEquals("7", api.server.calls().get(3).params.get("offset"));
        // c9 is the last of the 10 comments, so the loader reports being at the tail.
        assertEquals(true, loader.isAtTail());

        assertEquals(true, events.contains("poll Which?"));
        // Back to the kept runs: no request, the rows are reported by their index in the run.
        events.clear();
        // Position 2 lies in the run c0 to c6, which comes back from memory with the reset,
        // inserted 0+7 and focused 2 events.
        loader.jumpTo(2, context);
        assertEquals("c0 c1 c2 c3 c4 c5 c6", texts());
        // Position 8 lies in the run c7 to c9, and it is focused as index 8 − 7 = 1.
        loader.jumpTo(8, context);
        assertEquals("c7 c8 c9", texts());
        // Only the four requests from paging forward and the jump to 9 were sent.
        assertEquals(4, api.count("board.getComments"));
        assertEquals("[reset, inserted 0+7, focused 2, reset, inserted 0+3, focused 1]", events.subList(0, 6).toString());
    }
}
