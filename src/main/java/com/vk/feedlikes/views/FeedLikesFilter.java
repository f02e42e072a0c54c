/*
 * Filter choices for a likes feed, each pairing a title resource id with a server name string; ALL
 * has a null server name.
 */
package com.vk.feedlikes.views;

public enum FeedLikesFilter {
    ALL(2131821351, null),
    POSTS(2131821354, "post"),
    COMMENTS(2131821352, "comment"),
    VIDEOS(2131821355, "video"),
    MARKET(2131821353, "market");
    
    public static final FeedLikesFilterCompanion Companion = new FeedLikesFilterCompanion(null);
    private final String serverName;
    private final int titleResId;

    private FeedLikesFilter(int titleResId, String serverName) {
        this.titleResId = titleResId;
        this.serverName = serverName;
    }

    public final int getTitleResId() {
        return this.titleResId;
    }

    /**
     * Returns null for ALL, so callers must handle a missing name.
     */
    public final String getServerName() {
        return this.serverName;
    }
}
