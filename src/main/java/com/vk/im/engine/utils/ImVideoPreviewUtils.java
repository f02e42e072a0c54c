/*
 * Picks one preview from a list by pixel area, using width times height as the only measure.
 * getSmallest feeds a descending-area comparator into findBest, a single linear pass that keeps
 * whichever preview the comparator ranks higher.
 */
package com.vk.im.engine.utils;

import com.vk.im.engine.models.VideoPreview;

import java.util.Comparator;
import java.util.List;

public class ImVideoPreviewUtils {
    /**
     * Reverses the ascending comparator by negating its result. It reads ASC_AREA_COMPARATOR only
     * when compare runs, after class initialisation, so declaring it first is harmless.
     */
    private static final Comparator<VideoPreview> DESC_AREA_COMPARATOR = new Comparator<VideoPreview>() {

        public int compare(VideoPreview o1, VideoPreview o2) {
            return -ImVideoPreviewUtils.ASC_AREA_COMPARATOR.compare(o1, o2);
        }
    };
    private static final Comparator<VideoPreview> ASC_AREA_COMPARATOR = new Comparator<VideoPreview>() {

        public int compare(VideoPreview o1, VideoPreview o2) {
            int area1 = o1.getWidth() * o1.getHeight();
            int area2 = o2.getWidth() * o2.getHeight();
            if (area1 < area2) {
                return -1;
            }
            return area1 > area2 ? 1 : 0;
        }
    };

    /**
     * With the reversed comparator, findBest switches only when the held preview's area is larger,
     * so the smallest area wins; on a tie the earlier entry stays, e.g. areas 100, 50, 50 pick the
     * first 50.
     */
    public static VideoPreview getSmallest(List<VideoPreview> previews) {
        return findBest(previews, DESC_AREA_COMPARATOR);
    }

    /**
     * Returns null for a null or empty list; otherwise starts from index 0 and replaces the held
     * preview whenever the comparator returns a negative value for it against the next one.
     */
    private static VideoPreview findBest(List<VideoPreview> previews, Comparator<VideoPreview> comparator) {
        if (previews == null || previews.isEmpty()) {
            return null;
        }
        VideoPreview bestImage = previews.get(0);
        for (int i = 1; i < previews.size(); i++) {
            VideoPreview anotherImage = previews.get(i);
            if (comparator.compare(bestImage, anotherImage) < 0) {
                bestImage = anotherImage;
            }
        }
        return bestImage;
    }
}
