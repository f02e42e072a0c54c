/*
 * Drives PaginationHelper against a RecyclerPaginatedView inside a Robolectric activity, with
 * Source answering each request from a queue of prepared Observables and recording the cursor
 * asked for. show wires the adapter, view and helper, then runs the main looper so the first load,
 * and any follow-on load for a visible end, finishes before the assertions. The tests cover a
 * two-page load, retry after a failed first or next page, and an empty first page.
 */
package com.vk.lists;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class PaginationTest {
    /** A page of items and the cursor of the next one. */
    static class Page {
        final List<String> items;
        /**
         * A null cursor marks the last page: after it the helper asks for nothing more, as the
         * first and last tests show.
         */
        final String next;

        Page(String next, String... items) {
            // Arrays.asList gives a fixed-size view of the varargs array, which is only read here.
            this.items = Arrays.asList(items);
            this.next = next;
        }
    }

    /**
     * Binds each item as the text of a plain TextView.
     */
    static class Adapter extends SimpleAdapter<String, RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItem(position));
        }
    }

    /** Answers each request with the next queued result; remembers the cursors it was asked for. */
    static class Source implements PaginationHelper.PaginationCallback<Page> {
        /**
         * pop takes from the head, so results are consumed in the order they were added; a request
         * beyond them throws NoSuchElementException.
         */
        final Deque<Observable<Page>> results = new ArrayDeque<>();
        /**
         * Holds "first" for each reload and the cursor for each loadNext, so tests can check how
         * many requests were made and in what order.
         */
        final List<String> asked = new java.util.ArrayList<>();
        final Adapter adapter = new Adapter();

        @Override
        public Observable<Page> reload(PaginationHelper helper, boolean isPullToRefresh) {
            asked.add("first");
            return results.pop();
        }

        @Override
        public Observable<Page> loadNext(String nextFrom, PaginationHelper helper) {
            asked.add(nextFrom);
            return results.pop();
        }

        @Override
        public void onNewData(Observable<Page> observable, boolean isReload, PaginationHelper helper) {
            // The empty error consumer keeps RxJava from raising its missing-handler error, while
            // the tests show that the helper itself brings up the error view.
            observable.subscribe(page -> {
                // Clearing only on reload makes a retried or refreshed first page replace the
                // items, while next pages append to them.
                if (isReload) adapter.clear();
                adapter.addItems(page.items);
                // The cursor stored here is what the helper passes to the next loadNext.
                helper.setNextFrom(page.next);
            }, e -> { });
        }
    }

    private RecyclerPaginatedView show(Source source) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerPaginatedView view = new RecyclerPaginatedView(activity);
        view.setAdapter(source.adapter);
        activity.setContentView(view);
        // Attaching starts the first load; the looper run below lets it finish.
        PaginationHelperExt.attachTo(PaginationHelper.createWithStartFrom(source), view);
        // Runs all posted tasks, including the load the helper starts when the list's end is
        // already on screen.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        return view;
    }

    @Test
    public void loadsFirstPageThenNextWhenItsEndShows() {
        Source source = new Source();
        source.results.add(Observable.just(new Page("2", "a", "b")));
        // Both pages fit on screen, so the end shows at once and the helper asks for cursor "2";
        // the null cursor of the second page stops it.
        source.results.add(Observable.just(new Page(null, "c")));
        RecyclerPaginatedView view = show(source);

        assertEquals(Arrays.asList("first", "2"), source.asked);
        assertEquals(Arrays.asList("a", "b", "c"), source.adapter.getItems());
        // Three rows for three items: with no next page and no error, the wrapper adds no footer.
        assertEquals(3, view.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view.recyclerView.getVisibility());
    }

    @Test
    public void failedFirstPageShowsErrorAndRetryLoadsIt() {
        Source source = new Source();
        source.results.add(Observable.error(new RuntimeException("offline")));
        source.results.add(Observable.just(new Page(null, "a")));
        RecyclerPaginatedView view = show(source);
        assertEquals(View.VISIBLE, view.getErrorView().getVisibility());

        ((DefaultErrorView) view.getErrorView()).errorButton.performClick();
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();

        assertEquals(Arrays.asList("first", "first"), source.asked);
        assertEquals(View.GONE, view.getErrorView().getVisibility());
        assertEquals(View.VISIBLE, view.recyclerView.getVisibility());
        assertEquals(Collections.singletonList("a"), source.adapter.getItems());
    }

    @Test
    public void failedNextPageShowsErrorFooterAndRetryLoadsIt() {
        Source source = new Source();
        source.results.add(Observable.just(new Page("1", "a")));
        source.results.add(Observable.error(new RuntimeException("offline")));
        source.results.add(Observable.just(new Page(null, "b")));
        RecyclerPaginatedView view = show(source);
        RecyclerView.Adapter wrapper = view.recyclerView.getAdapter();
        // Two rows: item "a" plus the error footer at position 1 for the failed request with
        // cursor "1".
        assertEquals(2, wrapper.getItemCount());
        RecyclerView.ViewHolder footer = view.recyclerView.findViewHolderForAdapterPosition(1);

        ((DefaultErrorView) footer.itemView).errorButton.performClick();
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();

        // Cursor "1" is asked twice, once failing and once on retry; the count goes back to two
        // because "b" replaces the footer and the null cursor ends the list.
        assertEquals(Arrays.asList("first", "1", "1"), source.asked);
        assertEquals(Arrays.asList("a", "b"), source.adapter.getItems());
        assertEquals(2, wrapper.getItemCount());
    }

    @Test
    public void emptyFirstPageShowsEmptyView() {
        Source source = new Source();
        // No cursor and no items: the first page is empty and the last one.
        source.results.add(Observable.just(new Page(null)));
        RecyclerPaginatedView view = show(source);

        assertEquals(View.VISIBLE, view.getEmptyView().getVisibility());
        assertEquals(View.GONE, view.recyclerView.getVisibility());
        // A single request: an empty page with a null cursor starts no loadNext.
        assertEquals(Collections.singletonList("first"), source.asked);
    }
}
