/*
 * Turns one section of a masks catalogue answer into a MaskSection and its list of Mask objects.
 * Each mask's author name comes from the answer's profiles or groups. toListItems then flattens
 * several sections into a single list of rows, where only a section's first mask carries the
 * section.
 */
package com.vk.dto.masks;

import android.util.SparseArray;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of masks.getCatalog: {id, title, image, masks: [{id, owner_id, preview}]}; a mask's
 * author is a profile (owner_id above 0) or a group (below 0) of the response.
 */
public class MasksCatalogItem {
    public final MaskSection section;
    public final List<Mask> masks;

    public MasksCatalogItem(MaskSection section, List<Mask> masks) {
        this.section = section;
        this.masks = masks;
    }

    public static MasksCatalogItem parse(JSONObject json, SparseArray<UserProfile> profiles, SparseArray<Group> groups) {
        JSONArray array = json.optJSONArray("masks");
        List<Mask> masks = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not objects are skipped, so they add no mask and do not count
            // toward the section's count.
            if (item == null) {
                continue;
            }
            int ownerId = item.optInt("owner_id");
            String ownerName = null;
            // A positive owner_id names a user. A negative one names a group keyed by its
            // negation, so -42 is looked up as group 42. An owner_id of 0 or an absent map or
            // entry leaves the name null.
            if (ownerId > 0 && profiles != null && profiles.get(ownerId) != null) {
                ownerName = profiles.get(ownerId).fullName;
            } else if (ownerId < 0 && groups != null && groups.get(-ownerId) != null) {
                ownerName = groups.get(-ownerId).name;
            }
            masks.add(new Mask(item.optInt("id"), ownerId, item.optString("preview"), ownerName));
        }
        // The count is the number of masks actually parsed, so it reflects the skips above rather
        // than a value sent by the server.
        MaskSection section = new MaskSection(json.optInt("id"), json.optString("title"), json.optString("image"), masks.size());
        return new MasksCatalogItem(section, masks);
    }

    /** The strip's rows: every mask, the first of each section carrying it. */
    public static ArrayList<MasksListItem> toListItems(List<MasksCatalogItem> catalog) {
        ArrayList<MasksListItem> items = new ArrayList<>();
        for (MasksCatalogItem item : catalog) {
            for (int i = 0; i < item.masks.size(); i++) {
                // For a section with masks A, B and C, the rows are (A, section), (B, null) and
                // (C, null). A section with no masks adds no rows, so its header never appears.
                items.add(new MasksListItem(item.masks.get(i), i == 0 ? item.section : null));
            }
        }
        return items;
    }
}
