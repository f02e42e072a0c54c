/*
 * Lists what the posting screen's presenter answers to: clicks from the view, the post's text,
 * target, attachments, geo, postpone date and poster background, and the post's flags. Each flag
 * setter except setAdvert has a matching getter, such as setFriendsOnly with isFriendsOnly or
 * setPosterMode with isPosterMode, and setPostponeDate pairs with getPostponeDate.
 */
package com.vk.newsfeed.posting;

import com.vk.attachpicker.AttachResulter;
import com.vk.dto.common.Attachment;
import com.vk.mentions.MentionSelectInterfaces;
import com.vk.mentions.MentionSuggestViewer;
import com.vk.mvp.BaseScreenContract;
import com.vk.newsfeed.posting.dto.PosterPreviewItem;
import com.vk.newsfeed.posting.providers.Providers;
import com.vk.sharing.target.Target;
import com.dalsaza.lite.attachments.GeoAttachment;
import com.dalsaza.lite.attachments.LinkAttachment;

import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.List;

/**
 * Screen presenter for posting; it combines attach results, mention selection and suggestions,
 * providers and screen lifecycle.
 */
public interface PostingPresenterContract extends AttachResulter, MentionSelectInterfaces, MentionSuggestViewer, Providers, BaseScreenContract.Presenter {
    void onPublishClick();

    void onCloseClick();

    void onSettingsClick();

    void onAttachClick();

    void onMentionClick();

    void onPosterClick();

    boolean isEditMode();

    /**
     * getText returns a CharSequence, which can carry spans, while getPlainText returns a String.
     */
    CharSequence getText();

    String getPlainText();

    Target getSelectedTarget();

    List<Attachment> getAttachments();

    void onGeoClick();

    void onPollClick();

    void onDraftSave();

    void onBackPressed();

    void onPosterPreviewClick(PosterPreviewItem posterPreviewItem);

    void selectPoster(PosterPreviewItem posterPreviewItem, int position);

    void onTargetSelected(Target target);

    void setLinkAttachment(LinkAttachment linkAttachment);

    void addDisposable(Disposable disposable);

    void onTextChanged(CharSequence charSequence);

    void replaceText(String str, int start, int end);

    void setPostponeDate(Date date);

    void setPosterPreviewItems(List<PosterPreviewItem> list, boolean animate);

    void onAttachmentsCountChanged(int count);

    void setText(CharSequence charSequence);

    void setHint(String str);

    void onError(Throwable error);

    void setPosterMode(boolean posterMode);

    void setFriendsOnly(boolean friendsOnly);

    void setCommentsClosed(boolean closed);

    int getOwnerId();

    void setNotificationsOff(boolean off);

    void setSigned(boolean signed);

    void setAdvert(boolean advert);

    boolean isPosterMode();

    int getTextLength();

    Date getPostponeDate();

    GeoAttachment getGeoAttachment();

    /**
     * The return type is a boxed Integer, so callers must allow null.
     */
    Integer getPosterBackgroundId();

    boolean isFriendsOnly();

    boolean isCommentsClosed();

    boolean isNotificationsOff();

    boolean isSigned();

    void showPosterPreviews();

    void hidePosterPreviews();

    void updatePublishButton();

    void showPostponeDialog();
}
