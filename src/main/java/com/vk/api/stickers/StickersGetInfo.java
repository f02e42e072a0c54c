/*
 * Requests purchased and active sticker products through execute.getStickerProducts and turns the
 * response into StickersData. The listener given at construction serves twice: its in-app
 * availability sets the no_inapp flag, and it receives the parsed sticker items before the data is
 * returned.
 */
package com.vk.api.stickers;

import com.vk.api.base.ApiRequest;
import com.vk.api.base.ApiUtils;
import com.vk.dto.stickers.StickerStockItem;
import com.vk.dto.stickers.StickersData;
import com.dalsaza.lite.api.JSONArrayWithCount;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class StickersGetInfo extends ApiRequest<StickersData> {
    private final StickersListener listener;

    public interface StickersListener {
        boolean isInappAvailable();

        void onStickersLoaded(Collection<StickerStockItem> collection);
    }

    public StickersGetInfo(StickersListener l) {
        super("execute.getStickerProducts");
        param("type", "stickers");
        param("merchant", "google");
        param("filters", "purchased,active");
        param("func_v", 3);
        param("force_inapp", 0);
        this.listener = l;
    }

    /**
     * Only adds a parameter, because the constructor never sets no_inapp, so the flag is absent
     * unless this is called before sending.
     */
    public void requestWithoutInapp() {
        // no_inapp is 1 when in-app purchases are not available.
        param("no_inapp", this.listener.isInappAvailable() ? 0 : 1);
    }

    public StickersData parseStickers(JSONObject json) throws Exception {
        StickersData stickers = new StickersData();
        JSONObject response = json.getJSONObject("response");
        JSONArrayWithCount stickerItemsJson = ApiUtils.parseArrayWithCount(response, "stickers");
        int i = 0;
        while (i < stickerItemsJson.array.length()) {
            // A malformed item is skipped but i still advances, so the index passed to parse is
            // the item's position in the raw array, not its rank among parsed items.
            try {
                stickers.addSticker(StickerStockItem.parse(stickerItemsJson.array.getJSONObject(i), i));
            } catch (JSONException ignored) {
            }
            i++;
        }
        this.listener.onStickersLoaded(stickers.getStickersById().values());
        // The listener is called before the revision is set.
        stickers.setRevision(response.optInt("updates"));
        return stickers;
    }

    @Override
    public StickersData parse(JSONObject response) throws Exception {
        return parseStickers(response);
    }
}
