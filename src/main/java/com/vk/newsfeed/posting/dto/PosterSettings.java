package com.vk.newsfeed.posting.dto;

import com.vk.dto.newsfeed.entries.Poster;

import java.util.ArrayList;
import java.util.List;

/** The poster backgrounds that the user may pick, by category, and the poster's limits. */
public class PosterSettings {
    private final List<PosterConfigCategory> categories;
    private final Poster.Constants constants;

    public PosterSettings(List<PosterConfigCategory> categories, Poster.Constants constants) {
        this.categories = categories;
        this.constants = constants;
    }

    public List<PosterConfigCategory> getCategories() {
        return categories;
    }

    public Poster.Constants getConstants() {
        return constants;
    }

    /** The backgrounds of all categories that have a preview, in order. */
    public List<PosterPreviewItem> getPreviews() {
        List<PosterPreviewItem> previews = new ArrayList<>();
        for (PosterConfigCategory category : categories) {
            for (PosterBackground background : category.getBackgrounds()) {
                PosterPreviewItem item = background.toPreviewItem();
                if (item != null) {
                    previews.add(item);
                }
            }
        }
        return previews;
    }
}
