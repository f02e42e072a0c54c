/*
 * Declares what the composer's attachments presenter offers: adding attachments of each kind,
 * counting them against a maximum, reporting whether a poll or a location is present, and building
 * pending video and location attachments. DefaultImpls gives static bodies for five lifecycle
 * steps, each handing the presenter to a BasePresenterDefaults method whose body is empty.
 */
package com.vk.newsfeed.posting;

import com.vk.dto.common.Attachment;
import com.vk.dto.common.GeoLocation;
import com.vk.dto.common.VideoFile;
import com.vk.dto.music.MusicTrack;
import com.vk.newsfeed.posting.viewpresenter.attachments.AttachmentsPreviewInterfaces1;
import com.dalsaza.lite.api.Document;
import com.dalsaza.lite.attachments.GeoAttachment;
import com.dalsaza.lite.attachments.PendingDocumentAttachment;
import com.dalsaza.lite.attachments.PendingVideoAttachment;
import com.dalsaza.lite.attachments.PhotoAttachment;

import java.util.List;

/**
 * Presenter for the attachments block; the lifecycle defaults below only forward to
 * BasePresenterDefaults.
 */
public interface AttachmentsPresenterContract extends BasePresenter, AttachmentsPreviewInterfaces1 {

    /**
     * Each method passes the presenter on unchanged to the same-named BasePresenterDefaults
     * method; since those bodies are empty, calling any of them changes no state.
     */
    public static final class DefaultImpls {
        public static void onStart(AttachmentsPresenterContract presenter) {
            // The presenter already is a BasePresenter, so these casts are widening and cannot fail.
            BasePresenterDefaults.onStart((BasePresenter) presenter);
        }

        public static void onResume(AttachmentsPresenterContract presenter) {
            BasePresenterDefaults.onResume((BasePresenter) presenter);
        }

        public static void onPause(AttachmentsPresenterContract presenter) {
            BasePresenterDefaults.onPause((BasePresenter) presenter);
        }

        public static void onStop(AttachmentsPresenterContract presenter) {
            BasePresenterDefaults.onStop((BasePresenter) presenter);
        }

        public static void onDestroy(AttachmentsPresenterContract presenter) {
            BasePresenterDefaults.onDestroy((BasePresenter) presenter);
        }
    }

    /**
     * getAttachments returns a List of Attachment, while addAttachments accepts a list of any
     * Attachment subtype.
     */
    List<Attachment> getAttachments();

    void addAttachment(Attachment attachment);

    void addAttachments(List<? extends Attachment> list);

    void setEnabled(boolean enabled);

    /**
     * The single-item add methods return a boolean; addAttachment and addAttachments return
     * nothing.
     */
    boolean addVideo(VideoFile videoFile);

    boolean addMusicTrack(MusicTrack musicTrack);

    boolean addDocument(Document document);

    boolean addPendingDocument(PendingDocumentAttachment pendingDocumentAttachment);

    boolean addPhoto(PhotoAttachment photoAttachment);

    boolean addLink(String str);

    int getAttachmentCount();

    PendingVideoAttachment createPendingVideo(String str);

    /**
     * getAttachmentCount and getMaxAttachmentCount are separate queries; isLimitReached answers
     * the limit question as one boolean.
     */
    int getMaxAttachmentCount();

    GeoAttachment createGeoAttachment(GeoLocation geoLocation, String str);

    boolean hasAttachments();

    boolean hasPoll();

    boolean hasGeo();

    boolean isLimitReached();
}
