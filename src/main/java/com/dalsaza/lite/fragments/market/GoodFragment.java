/*
 * Loads in two stages: the first doLoadData fetches the good with MarketGetById, and from then on
 * every page comes from MarketGetComments. updateList rebuilds GoodAdapter's row list from the
 * good and the loaded comments whenever either of them or the fave state changes. The fave flag
 * lives on the Good object itself. toggleFave flips it only after the server succeeds, then fires
 * event 117. faveListener stays registered for that event from onCreate to onDestroy. The static
 * accessors take the fragment as a parameter and give outside code its private fields and its
 * toolbar scroll handling.
 */
package com.dalsaza.lite.fragments.market;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalsaza.lite.R;
import com.dalsaza.lite.api.board.BoardComment;
import com.dalsaza.lite.api.market.MarketGetById;
import com.dalsaza.lite.api.market.MarketGetComments;
import com.dalsaza.lite.data.VKList;
import com.dalsaza.lite.fragments.VKRecyclerFragment;
import com.dalsaza.lite.ui.holder.RecyclerSectionAdapter$SectionItem;
import com.vk.api.base.ApiCallback;
import com.dalsaza.lite.api.ResultlessAPIRequest;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.api.wall.WallLike;
import com.vk.attachpicker.events.NotificationCenter;
import com.vk.core.util.Screen;
import com.vk.core.util.ToastUtils;
import com.vk.dto.common.Good;
import com.vk.dto.newsfeed.entries.FaveEntry;
import com.vk.fave.entities.FaveItem;
import com.vk.navigation.Navigator;
import com.vk.profile.ui.BaseProfileFragment;

import java.util.Collections;
import java.util.List;

/**
 * A good (args "owner_id", "id"; "comment": a comment to highlight): its photos, name and price, category,
 * description, likes and the seller's button (market.getById), then its comments (market.getComments), whose
 * likes are toggled with WallLike. The toolbar's fave item adds the good to the faves or takes it out
 * (fave.addProduct, fave.removeProduct), and the fave event (117) that follows reaches GoodFragment$18.
 */
public class GoodFragment extends VKRecyclerFragment<BoardComment> {
    /**
     * This and goodId are read from required arguments; both feed every request, with 0 if an
     * argument is missing.
     */
    private int ownerId;
    private int goodId;
    /**
     * 0 when "comment" is absent; setHighlightedCommentId can change it later.
     */
    private int highlightedCommentId;
    /**
     * Stays null until MarketGetById succeeds; doLoadData, updateFaveState and updateList each
     * branch on it.
     */
    private Good good;
    /**
     * Assigned in createRecyclerAdapter, and updateList uses it without a null check.
     */
    private GoodAdapter adapter;
    /**
     * Created together with the fragment so that onDestroy removes the same instance that onCreate
     * added.
     */
    private final GoodFragment$18 faveListener = new GoodFragment$18(this);
    /**
     * Reads good at click time, so it assumes the good has already loaded.
     */
    private final View.OnClickListener clickListener = v -> new BaseProfileFragment.Builder(good.ownerId).open(v.getContext());

    public GoodFragment() {
        super(20);
    }

    public static void open(Context context, Good good) {
        Bundle args = new Bundle();
        args.putInt("owner_id", good.ownerId);
        args.putInt("id", good.id);
        new Navigator(GoodFragment.class, args).open(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // getArguments() is used without a null check, so this screen needs arguments, as open()
        // always supplies.
        ownerId = getArguments().getInt("owner_id");
        goodId = getArguments().getInt("id");
        highlightedCommentId = getArguments().getInt("comment");
        setTitle(getString(R.string.market_section));
        // Registering here is paired with the removal in onDestroy.
        NotificationCenter.getInstance().addListener(117, faveListener);
    }

    @Override
    public void onDestroy() {
        NotificationCenter.getInstance().removeListener(faveListener);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // GoodFragment$10 receives the list's scroll events.
        list.addOnScrollListener(new GoodFragment$10(this));
        // Every toolbar item toggles the fave, because updateFaveState leaves at most that one
        // item in the menu.
        toolbar.setOnMenuItemClickListener(item -> {
            toggleFave();
            return true;
        });
        // Needed here because the good may have loaded before the view existed, while toolbar was
        // still null and the menu was skipped.
        updateFaveState();
    }

    /** Adds the good to the faves or takes it out; the fave event tells the screens that show it. */
    private void toggleFave() {
        // Captured so that the callback flips the same Good object that the request was made for.
        final Good faved = good;
        // The current flag picks the call: a faved good is removed, any other good is added.
        new ResultlessAPIRequest(faved.isFaved ? "fave.removeProduct" : "fave.addProduct")
                .param("owner_id", faved.ownerId).param("id", faved.id).toUiObservable().subscribe(result -> {
            // The flag changes only on success; on error a toast appears and the state stays as it
            // was.
            faved.setFaved(!faved.isFaved);
            // Wraps the good in a "product" FaveItem so that listeners of event 117 receive it as
            // a FaveEntry.
            FaveItem item = new FaveItem("product", null, Collections.emptyMap(), Collections.emptyList());
            item.setFavable(faved);
            NotificationCenter.getInstance().fireEvent(117, new FaveEntry(item));
        }, error -> ToastUtils.show(R.string.err_internal));
    }

    static View.OnClickListener getClickListener(GoodFragment fragment) {
        return fragment.clickListener;
    }

    static int getHighlightedCommentId(GoodFragment fragment) {
        return fragment.highlightedCommentId;
    }

    static void setHighlightedCommentId(GoodFragment fragment, int id) {
        fragment.highlightedCommentId = id;
    }

    static Good getGood(GoodFragment fragment) {
        return fragment.good;
    }

    /** The toolbar lifts off the list once the list is scrolled away from its top. */
    static void onListScrolled(GoodFragment fragment, RecyclerView list) {
        if (fragment.toolbar != null) {
            // canScrollVertically(-1) is true once content lies above the viewport, giving a 4dp
            // elevation; back at the top it returns to 0.
            fragment.toolbar.setElevation(list.canScrollVertically(-1) ? Screen.dp(4) : 0);
        }
    }

    /** The toolbar's fave item says what a tap does, and the rows show the good anew. */
    void updateFaveState() {
        if (toolbar != null) {
            // Cleared first so that repeated calls never pile up items. The item's id and title
            // are the same string resource, which names the action a tap will take.
            toolbar.getMenu().clear();
            if (good != null) {
                int title = good.isFaved ? R.string.good_fave_remove : R.string.good_fave_add;
                toolbar.getMenu().add(0, title, 0, title);
            }
        }
        // The rows are rebuilt even when the toolbar doesn't exist yet.
        updateList();
    }

    @Override
    protected void doLoadData(final int offset, final int count) {
        // Once the good is known, later pages fetch only comments.
        if (good != null) {
            loadComments(offset, count);
            return;
        }
        new MarketGetById(ownerId, goodId).setCallback(new ApiCallback<Good>() {
            @Override
            public void onSuccess(Good result) {
                // good is set before updateFaveState so that the menu and the rows see it; the
                // first comment page then uses the same offset and count.
                good = result;
                updateFaveState();
                loadComments(offset, count);
            }

            @Override
            public void onError(VKApiExecutionException e) {
                GoodFragment.this.onError(e);
            }
        }).execute();
    }

    private void loadComments(final int offset, int count) {
        new MarketGetComments(ownerId, goodId, offset, count).setCallback(new ApiCallback<VKList<BoardComment>>() {
            @Override
            public void onSuccess(VKList<BoardComment> comments) {
                // More comments remain while offset plus page size is below comments.total.
                onDataLoaded(comments, offset + comments.size() < comments.total);
            }

            @Override
            public void onError(VKApiExecutionException e) {
                GoodFragment.this.onError(e);
            }
        }).execute();
    }

    @Override
    protected void onDataLoaded(List<BoardComment> items, boolean more) {
        // After the base class handles the page, the rows are rebuilt from data so that the
        // comments show up.
        super.onDataLoaded(items, more);
        updateList();
    }

    /** Likes or unlikes a comment; GoodFragment$3 shows the answer. */
    public void likeComment(BoardComment comment) {
        // Sends the opposite of the comment's current liked state, under the good owner's id with
        // type "market_comment".
        new WallLike(!comment.isLiked(), ownerId, comment.id, "market_comment").setCallback(new GoodFragment$3(this, comment)).execute();
    }

    /** The good's rows (a tablet's header in place of the photos and name), then its comments. */
    void updateList() {
        // The adapter's own item list is cleared and refilled in place, followed by one
        // notifyDataSetChanged; with no good it stays empty.
        List<RecyclerSectionAdapter$SectionItem> rows = adapter.getItems();
        rows.clear();
        if (good != null) {
            // The numbers are row types for GoodAdapter. A phone showing a good with photos, no
            // category, a description and two comments gets 0, 1, 2, 6, 5, 9, 7, 8, 8; a tablet
            // gets type 10 in place of 0 and 1, and no 5.
            if (isTablet) {
                rows.add(RecyclerSectionAdapter$SectionItem.create(10, good));
            } else {
                if (!good.photos.isEmpty()) {
                    rows.add(RecyclerSectionAdapter$SectionItem.create(0, good));
                }
                rows.add(RecyclerSectionAdapter$SectionItem.create(1, good));
            }
            if (!good.category.isEmpty()) {
                rows.add(RecyclerSectionAdapter$SectionItem.create(3, good));
            }
            if (!good.description.isEmpty()) {
                rows.add(RecyclerSectionAdapter$SectionItem.create(2, good.description));
            }
            rows.add(RecyclerSectionAdapter$SectionItem.create(6, good));
            if (!isTablet) {
                rows.add(RecyclerSectionAdapter$SectionItem.create(5, good));
            }
            rows.add(RecyclerSectionAdapter$SectionItem.create(9, good));
            // The comments header appears only once at least one comment has loaded.
            if (!data.isEmpty()) {
                rows.add(RecyclerSectionAdapter$SectionItem.create(7, getString(R.string.market_comments)));
            }
            for (BoardComment comment : data) {
                rows.add(RecyclerSectionAdapter$SectionItem.create(8, comment));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.Adapter createRecyclerAdapter() {
        // Kept in a field because updateList fills this adapter's item list directly.
        adapter = new GoodAdapter(this);
        return adapter;
    }
}
