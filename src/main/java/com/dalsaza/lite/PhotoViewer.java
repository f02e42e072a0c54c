/*
 * A Dialog that pages over the given photo list with a ViewPager; position follows the page on
 * screen, and getPhoto reads the photo at that index, so every action works on the photo shown.
 * Each page change runs showPhoto, which refreshes the caption, redraws the tag overlay and asks
 * the server for that photo's tags, whose answer reaches update through the callback classes.
 * Toolbar items go to onMenuItem, whose requests report to callback classes that reach the
 * viewer's state through the static accessors. Dismissing tells the optional ViewerCallback.
 */
package com.dalsaza.lite;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalsaza.lite.api.ResultlessAPIRequest;
import com.dalsaza.lite.api.SimpleCallback;
import com.dalsaza.lite.api.photos.PhotosGetAlbums;
import com.dalsaza.lite.api.photos.PhotosGetTags;
import com.dalsaza.lite.fragments.LikesListNavigator;
import com.vk.dto.photo.Photo;
import com.vk.dto.photo.PhotoAlbum;
import com.vk.dto.photo.PhotoTag;
import com.vk.imageloader.view.VKImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen window over a list of photos: swiping pages through them, the shown photo's tags
 * are labels that open the tagged profile, its caption is under it. The toolbar's menu edits the
 * caption (photos.edit), shows who liked the photo, deletes the photo (photos.delete) or moves it to another album
 * (photos.move); a removal or move is broadcast to the app's receivers.
 */
public class PhotoViewer extends Dialog {
    /**
     * The caller's list is kept by reference, not copied, so the pager and getPhoto see the same
     * list the caller holds.
     */
    private final List<Photo> photos;
    private final ViewerCallback callback;
    /**
     * One Rect reused by every caller of getTempRect; what it holds stays only until the next
     * caller overwrites it.
     */
    private final Rect tempRect = new Rect();
    /**
     * The index of the page on screen; the constructor's value must lie within the list, since
     * showPhoto reads the photo at it before the constructor returns.
     */
    private int position;
    private TextView caption;
    private TagView tagView;
    ViewPager pager;

    public PhotoViewer(Context context, List<Photo> photos, int position, ViewerCallback callback) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.photos = photos;
        this.position = position;
        this.callback = callback;
        FrameLayout root = new FrameLayout(context);
        pager = new ViewPager(context);
        pager.setId(R.id.photo_viewer_pager);
        // Pages are built on demand: each is a single image view that loads its photo's url, and
        // destroyItem removes it once the pager drops the page.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PhotoViewer.this.photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page's view itself, so identity is enough to match a
                // view to its page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                VKImageView image = new VKImageView(container.getContext());
                image.load(PhotoViewer.this.photos.get(index).url);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        root.addView(pager);
        // FrameLayout draws children in the order they are added, so the tag overlay sits above
        // the photos, and the caption and toolbar added later sit above both.
        tagView = new TagView(this, context);
        root.addView(tagView);
        caption = new TextView(context);
        caption.setId(R.id.photo_viewer_caption);
        caption.setTextColor(Color.WHITE);
        root.addView(caption, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        Toolbar toolbar = new Toolbar(context);
        // The item ids are the titles' string resources, which onMenuItem compares against.
        toolbar.getMenu().add(0, R.string.photo_viewer_likes, 0, R.string.photo_viewer_likes);
        toolbar.getMenu().add(0, R.string.photo_viewer_edit_caption, 0, R.string.photo_viewer_edit_caption);
        toolbar.getMenu().add(0, R.string.photo_viewer_move, 0, R.string.photo_viewer_move);
        toolbar.getMenu().add(0, R.string.photo_viewer_delete, 0, R.string.photo_viewer_delete);
        toolbar.setOnMenuItemClickListener(item -> {
            onMenuItem(item.getItemId());
            return true;
        });
        root.addView(toolbar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                PhotoViewer.this.position = index;
                showPhoto();
            }
        });
        // The first page is set without animation, and showPhoto is also called directly so the
        // first photo's caption and tags are filled whether or not the pager reports a page
        // selection for it.
        pager.setCurrentItem(position, false);
        showPhoto();
    }

    /**
     * These static accessors give the separate callback classes the viewer's private state;
     * getPhoto is the photo at the current position, so a callback that must act on the photo it
     * began with reads it once when it is made.
     */
    static Photo getPhoto(PhotoViewer viewer) {
        return viewer.photos.get(viewer.position);
    }

    static Context getContext(PhotoViewer viewer) {
        return viewer.getContext();
    }

    static Rect getTempRect(PhotoViewer viewer) {
        return viewer.tempRect;
    }

    /** The shown photo's tags as the server gave them. */
    static void update(PhotoViewer viewer, ArrayList<PhotoTag> tags) {
        // Replaces the shown photo's tag list outright, then redraws the overlay.
        getPhoto(viewer).tags = tags;
        viewer.tagView.invalidate();
    }

    void updateCaption() {
        // The caption is read from the photo itself, so once PhotoViewer$15$1 writes edited text
        // into the photo, this call shows it.
        caption.setText(getPhoto(this).text);
    }

    private void showPhoto() {
        updateCaption();
        tagView.invalidate();
        Photo photo = getPhoto(this);
        // A tags request goes out on every page change, also on a return to a photo already seen;
        // its callback keeps the photo shown at this moment.
        new PhotosGetTags(photo.ownerId, photo.id).setCallback(new PhotoViewer$18(this)).execute();
    }

    /**
     * Each action works on the photo shown when the item is tapped; an id that is none of the four
     * toolbar items does nothing.
     */
    public void onMenuItem(int id) {
        Photo photo = getPhoto(this);
        if (id == R.string.photo_viewer_likes) {
            new LikesListNavigator(photo).open(getContext());
        } else if (id == R.string.photo_viewer_edit_caption) {
            EditText input = new EditText(getContext());
            input.setText(photo.text);
            // Save hands the input field to PhotoViewer$15, which sends the edit; Cancel has no
            // listener and only closes the dialog.
            new VKAlertDialog.Builder(getContext()).setTitle(R.string.photo_viewer_edit_caption).setView(input)
                    .setPositiveButton(R.string.photo_viewer_save, new PhotoViewer$15(this, input))
                    .setNegativeButton(R.string.photo_viewer_cancel, null).show();
        } else if (id == R.string.photo_viewer_delete) {
            // The request goes out as soon as the item is tapped, and its outcome goes to
            // PhotoViewer$13.
            new ResultlessAPIRequest("photos.delete").param("owner_id", photo.ownerId).param("photo_id", photo.id)
                    .setCallback(new PhotoViewer$13(this, getContext())).execute();
        } else if (id == R.string.photo_viewer_move) {
            // Moving takes two steps: the owner's albums load first, and then chooseAlbum lets the
            // user pick the target album.
            new PhotosGetAlbums(photo.ownerId).setCallback(new SimpleCallback<ArrayList<PhotoAlbum>>(getContext()) {
                @Override
                public void onSuccess(ArrayList<PhotoAlbum> albums) {
                    chooseAlbum(albums);
                }
            }).execute();
        }
    }

    private void chooseAlbum(ArrayList<PhotoAlbum> albums) {
        // Titles keep the albums' order, so the tapped index maps straight back: tapping the third
        // title gives which 2 and albums.get(2).
        String[] titles = new String[albums.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = albums.get(i).title;
        }
        new VKAlertDialog.Builder(getContext()).setTitle(R.string.photo_viewer_move).setItems(titles, (dialog, which) -> {
            // The photo is read again at the tap, so the one moved is the one on screen then.
            Photo photo = getPhoto(this);
            PhotoAlbum album = albums.get(which);
            new ResultlessAPIRequest("photos.move").param("owner_id", photo.ownerId).param("target_album_id", album.id)
                    .param("photo_id", photo.id).setCallback(new PhotoViewer$21(this, getContext(), album)).execute();
        }).show();
    }

    @Override
    public void dismiss() {
        // The callback hears of the close only after the dialog itself is dismissed; with no
        // callback given, closing only dismisses.
        super.dismiss();
        if (callback != null) {
            callback.onDismissed();
        }
    }

    /** What the opener of the viewer hears: the viewer closed; where a photo of the list is on screen. */
    public abstract static class ViewerCallback {
        /**
         * Both methods are empty defaults, so an opener overrides only the ones it needs.
         */
        public void onDismissed() {
        }

        /**
         * outRect and outClip are out-parameters for the photo at photoIndex; by default they are
         * left untouched.
         */
        public void getPhotoBounds(int photoIndex, Rect outRect, Rect outClip) {
        }
    }
}
