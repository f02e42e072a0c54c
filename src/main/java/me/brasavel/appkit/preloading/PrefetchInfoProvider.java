package me.brasavel.appkit.preloading;

/** An adapter that names the images of its rows, so that they can be fetched before they show. */
public interface PrefetchInfoProvider {
    /** The URL of the row's index-th image, or null. */
    String getImageUrl(int position, int index);

    /** How many images the row at position has. */
    int getImageCount(int position);
}
