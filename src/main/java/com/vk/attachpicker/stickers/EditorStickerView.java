/*
 * Builds a dark translucent panel holding a four-column RecyclerView whose StickerAdapter reads
 * the shared stickers list. load fetches the packs once, flattens their stickers into that list in
 * its map step, and hands the result to EditorStickerView$6. A tap on a cell goes through
 * stickerClickListener, which turns the StickerItem into an EditorStickerView$StickerItem for the
 * listener. The loading disposable doubles as a loaded-once flag: it is cleared on error, and on
 * detach when nothing arrived, so the next setShown(true) tries again.
 */
package com.vk.attachpicker.stickers;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.dalsaza.lite.R;
import com.vk.api.stickers.StickersGetInfo;
import com.vk.core.util.ToastUtils;
import com.vk.dto.stickers.StickerItem;
import com.vk.dto.stickers.StickerStockItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The editors' sticker panel: the stickers of the user's packs (execute.getStickerProducts) in a
 * grid; a tap hands the sticker to the listener.
 */
public class EditorStickerView extends FrameLayout {
    /**
     * Filled only by load's map step and handed to the adapter by reference, so the grid shows
     * what has been added once the adapter is notified.
     */
    private final ArrayList<StickerItem> stickers = new ArrayList<>();
    private final StickerAdapter adapter;
    private final EditorStickerView$Listener listener;
    private final StickerItemView.ClickListener stickerClickListener;
    private Disposable loading;

    public EditorStickerView(Context context, EditorStickerView$Listener listener) {
        super(context);
        this.listener = listener;
        setId(R.id.editor_stickers);
        // Alpha 204 out of 255 makes the black background about 80% opaque.
        setBackgroundColor(Color.argb(204, 0, 0, 0));
        // The image URL at IMAGE_SIZE and the animation are read from the sticker at tap time.
        stickerClickListener = sticker -> listener.onStickerChosen(new EditorStickerView$StickerItem(sticker.getId(),
                sticker.getImageUrl(StickerItemView.IMAGE_SIZE), sticker.getAnimation()));
        adapter = new StickerAdapter(this, stickers);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new GridLayoutManager(context, 4));
        list.setAdapter(adapter);
        addView(list);
    }

    static StickerItemView.ClickListener getStickerClickListener(EditorStickerView view) {
        return view.stickerClickListener;
    }

    /**
     * Rebinds the whole grid after stickers were added; being static, it can be called from
     * classes outside this one.
     */
    static void onStickersLoaded(EditorStickerView view) {
        view.adapter.notifyDataSetChanged();
    }

    /** Shows the panel, loading it, or hides it. */
    public void setShown(boolean shown) {
        setVisibility(shown ? VISIBLE : GONE);
        if (shown) {
            load();
        }
    }

    /** Loads the packs' stickers, once. */
    public void load() {
        // A non-null loading means a request is running or has already filled the list, so repeat
        // calls return at once.
        if (loading != null) {
            return;
        }
        loading = new StickersGetInfo(new StickersGetInfo.StickersListener() {
            @Override
            public boolean isInappAvailable() {
                return false;
            }

            @Override
            public void onStickersLoaded(Collection<StickerStockItem> collection) {
            }
        }).toUiObservable().map(data -> {
            List<StickerItem> items = new ArrayList<>();
            for (StickerStockItem pack : data.getStickersById().values()) {
                for (StickerItem item : pack.getStickers()) {
                    // Null entries in a pack are skipped; a sticker that appears in several packs
                    // is added once for each.
                    if (item != null) {
                        items.add(item);
                    }
                }
            }
            stickers.addAll(items);
            return items;
        }).subscribe(new EditorStickerView$6(this), error -> {
            // Clearing loading lets the next load or setShown(true) try again.
            loading = null;
            ToastUtils.show(R.string.editor_stickers_error);
        });
    }

    public void close() {
        listener.onClose();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (loading != null) {
            loading.dispose();
            // After a load that filled the list, loading stays set, so the stickers are not
            // fetched again on the next show; when nothing arrived it is cleared so that the fetch
            // restarts.
            if (stickers.isEmpty()) {
                loading = null;
            }
        }
        super.onDetachedFromWindow();
    }
}
