package com.dalsaza.lite.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dalsaza.lite.api.board.BoardComment;
import com.dalsaza.lite.attachments.PollAttachment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** A topic's comments paged by board.getComments from the API stand-in, with runs kept for jumps back. */
@RunWith(RobolectricTestRunner.class)
public class BoardCommentsLoaderTest {
    private static File data;
    private static ApiServer server;
    private final List<String> events = new ArrayList<>();
    private List<BoardComment> shown = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws IOException {
        data = Files.createTempDirectory("api-data").toFile();
        server = ApiServer.start(data, 0, null);
        System.setProperty("api_server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The n-th answer of board.getComments: the topic's 10 comments have ids 100 + position. */
    private static void page(int n, int offset, int size, String extra) throws IOException {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < size; i++) {
            items.append(i == 0 ? "" : ",").append("{\"id\":").append(100 + offset + i).append(",\"text\":\"c").append(offset + i).append("\"}");
        }
        String json = "{\"response\":{\"count\":10,\"offset\":" + offset + ",\"items\":[" + items + "]" + extra + "}}";
        Files.write(new File(data, "board.getComments." + n + ".json").toPath(), json.getBytes());
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(true, condition.getAsBoolean());
    }

    private String texts() {
        StringBuilder out = new StringBuilder();
        for (BoardComment comment : shown) {
            out.append(comment.text).append(' ');
        }
        return out.toString().trim();
    }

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

    private long calls() {
        return server.calls().stream().filter(call -> call.method.equals("board.getComments")).count();
    }

    @Test
    public void pagesForwardJumpsAwayAndBackToCachedRunsWithoutRequests() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        page(1, 0, 4, ",\"poll\":{\"id\":3,\"question\":\"Which?\"}");
        page(2, 3, 4, "");
        page(3, 9, 1, "");
        page(4, 7, 3, "");
        BoardCommentsLoader loader = new BoardCommentsLoader(-5, 9, 2, listener, false);

        loader.loadNext(context);
        idleUntil(() -> texts().equals("c0 c1 c2 c3"));
        assertEquals("offset", "0", server.calls().get(0).params.get("offset"));
        assertEquals("group", "5", server.calls().get(0).params.get("group_id"));
        loader.loadNext(context);
        idleUntil(() -> texts().equals("c0 c1 c2 c3 c4 c5 c6"));
        assertEquals("103", server.calls().get(1).params.get("start_comment_id"));

        // Position 9 is in no run: the run 0..6 is kept, 9 is loaded and then the comments before it.
        loader.jumpTo(9, context);
        idleUntil(() -> texts().equals("c7 c8 c9"));
        assertEquals("7", server.calls().get(3).params.get("offset"));
        assertEquals(true, loader.isAtTail());

        assertEquals(true, events.contains("poll Which?"));
        // Back to the kept runs: no request, the rows are reported by their index in the run.
        events.clear();
        loader.jumpTo(2, context);
        assertEquals("c0 c1 c2 c3 c4 c5 c6", texts());
        loader.jumpTo(8, context);
        assertEquals("c7 c8 c9", texts());
        assertEquals(4, calls());
        assertEquals("[reset, inserted 0+7, focused 2, reset, inserted 0+3, focused 1]", events.subList(0, 6).toString());
    }
}
