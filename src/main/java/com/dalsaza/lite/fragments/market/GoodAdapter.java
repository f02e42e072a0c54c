/*
 * Recycler adapter for a good's page. createHolder maps view types 0–10 to holders, and
 * onBindViewHolder highlights one comment a single time. The fragment supplies the click listener
 * for the write button and tablet header, serves as the comment holder's collaborator, and stores
 * the highlighted comment id that binding reads and clears. getImageCount and getImageUrl must
 * agree per row: type 6 rows index the good's photos, and type 8 rows expose the author photo plus
 * each image attachment.
 */
package com.dalsaza.lite.fragments.market;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.vk.dto.common.Attachment;
import com.vk.dto.common.Good;
import com.dalsaza.lite.api.board.BoardComment;
import com.dalsaza.lite.attachments.ImageAttachment;
import com.dalsaza.lite.ui.holder.RecyclerHolder;
import com.dalsaza.lite.ui.holder.RecyclerSectionAdapter;
import com.dalsaza.lite.ui.holder.RecyclerSectionAdapter$SectionItem;
import com.dalsaza.lite.ui.holder.common.ArrowItemHolder;
import com.dalsaza.lite.ui.holder.common.BackgroundHolder;
import com.dalsaza.lite.ui.holder.common.DescriptionHolder;
import com.dalsaza.lite.ui.holder.common.TitleHolder;
import com.dalsaza.lite.ui.holder.board.AbsCommentViewHolder;
import com.dalsaza.lite.ui.holder.board.CommentViewHolder;
import com.dalsaza.lite.ui.holder.market.GoodGroupCategoryHolder;
import com.dalsaza.lite.ui.holder.market.GoodLikesHolder;
import com.dalsaza.lite.ui.holder.market.GoodNameHolder;
import com.dalsaza.lite.ui.holder.market.GoodTabletHeaderHolder;
import com.dalsaza.lite.ui.holder.market.SquareGalleryHolder;
import com.dalsaza.lite.ui.holder.market.WriteButtonHolder;

import java.util.ArrayList;

class GoodAdapter extends RecyclerSectionAdapter {

    /**
     * Owning fragment. Its static accessors hold the highlighted comment id and the shared click
     * listener.
     */
    final GoodFragment fragment;

    GoodAdapter(GoodFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public RecyclerHolder createHolder(ViewGroup parent, int viewType) {
        switch(viewType) {
            case 0: {
                return new SquareGalleryHolder(parent);
            }
            case 1: {
                return new GoodNameHolder(parent);
            }
            case 2: {
                return new DescriptionHolder(parent);
            }
            case 3: {
                return new GoodGroupCategoryHolder(parent);
            }
            case 4: {
                return new ArrowItemHolder(parent);
            }
            case 5: {
                return new WriteButtonHolder(parent, GoodFragment.getClickListener(this.fragment));
            }
            case 6: {
                return new GoodLikesHolder(parent);
            }
            case 7: {
                return TitleHolder.createDefault(parent);
            }
            case 8: {
                return new CommentViewHolder(parent, this.fragment);
            }
            case 9: {
                return new BackgroundHolder(parent);
            }
            case 10: {
                return new GoodTabletHeaderHolder(parent, GoodFragment.getClickListener(this.fragment));
            }
        }

        // View types outside 0–10 produce null.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Id 0 means nothing is pending, so most binds skip the item lookup.
        if(GoodFragment.getHighlightedCommentId(this.fragment) != 0) {
            Object item = this.getItems().get(position);
            // Highlights only when the row's data is a BoardComment with the pending id and the
            // holder is a comment holder.
            if((((RecyclerSectionAdapter$SectionItem)item).data instanceof BoardComment) && ((BoardComment)((RecyclerSectionAdapter$SectionItem)item).data).getId() == GoodFragment.getHighlightedCommentId(this.fragment) && holder instanceof AbsCommentViewHolder) {
                ((AbsCommentViewHolder)holder).highlight();
                // Resetting to 0 makes the highlight happen once. Later rebinds of the row do not
                // highlight it again.
                GoodFragment.setHighlightedCommentId(this.fragment, 0);
            }
        }
    }

    /**
     * Delegates so RecyclerView's creation path uses the same type mapping as createHolder.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    @Override
    public String getImageUrl(int position, int imageIndex) {
        switch(this.getItemViewType(position)) {
            case 6: {
                Good good = (Good) ((RecyclerSectionAdapter$SectionItem) this.getItems().get(position)).data;
                // A negative or out-of-range index, or a good with no photo list, returns null
                // instead of throwing.
                if(good.photos != null && imageIndex >= 0 && imageIndex < good.photos.size()) {
                    return good.photos.get(imageIndex).getUrl("photo");
                }
                return null;
            }
            case 8: {
                BoardComment comment = (BoardComment) ((RecyclerSectionAdapter$SectionItem) this.getItems().get(position)).data;
                // Index 0 is the comment's own photo, the image attachments follow it
                if(imageIndex != 0) {
                    // Counts image attachments only. For example, attachments [image, link, image]
                    // with imageIndex 2 return the second image's url.
                    int imageNumber = 0;
                    for(Attachment attachment : (ArrayList<Attachment>) (ArrayList) comment.attachments) {
                        if(attachment instanceof ImageAttachment) {
                            imageNumber++;
                            if(imageNumber == imageIndex) {
                                return ((ImageAttachment) attachment).getImageUrl();
                            }
                        }
                    }
                    // An index past the last image attachment yields null.
                    return null;
                }
                return comment.userPhoto;
            }
            default: {
                // Every other row type uses the base adapter's image lookup.
                return super.getImageUrl(position, imageIndex);
            }
        }
    }

    @Override
    public int getImageCount(int position) {
        int count;
        int photoCount;
        int viewType = this.getItemViewType(position);
        if(viewType != 6) {
            if(viewType != 8) {
                count = super.getImageCount(position);
                return count;
            }

            // Starts at 1 for the author photo that getImageUrl serves at index 0. For example,
            // two image attachments give 3.
            int imageCount = 1;
            for(Attachment attachment : (ArrayList<Attachment>) (ArrayList) ((BoardComment) ((RecyclerSectionAdapter$SectionItem) this.getItems().get(position)).data).attachments) {
                if(attachment instanceof ImageAttachment) {
                    imageCount++;
                }
            }

            return imageCount;
        }

        Good good = (Good) ((RecyclerSectionAdapter$SectionItem) this.getItems().get(position)).data;
        // A null photo list counts as 0 images, which matches the null that getImageUrl returns
        // for it.
        if(good.photos == null) {
            photoCount = 0;
        }
        else {
            photoCount = good.photos.size();
        }

        return photoCount;
    }
}
