/*
 * Builds a Photos feed entry around photo attachments, round-trips it through Serializer, and
 * checks the fields and derived keys that come back. The photos helper puts the like count and
 * liked flag on the first attachment's Photo and adds a comment preview that carries the same
 * attachments, so the checks can read them from either place.
 */
package com.vk.dto.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalsaza.lite.attachments.PhotoAttachment;
import com.vk.core.serialize.Serializer;
import com.vk.dto.common.Attachment;
import com.vk.dto.newsfeed.entries.Photos;
import com.vk.dto.photo.Photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {
    private static Photos photos(int likes, boolean liked, Attachment... items) {
        ArrayList<Attachment> list = new ArrayList<>(List.of(items));
        Owner author = new Owner(3, "Ann", null);
        CommentPreview comment = new CommentPreview(40, "Nice", List.of(items), author, 1700, true);
        Photo photo = ((PhotoAttachment) items[0]).photo;
        photo.likes = likes;
        photo.isLiked = liked;
        return new Photos(9, 12, 5, new Owner(5, "Bob", "a.png"), 1600, list, 20, comment);
    }

    private static PhotoAttachment photo(int ownerId, int id) {
        Photo photo = new Photo();
        photo.ownerId = ownerId;
        photo.id = id;
        photo.comments = 2;
        return new PhotoAttachment(photo);
    }

    @Test
    public void photosEntrySurvivesSerializationWithItsPhotoCommentAndLikes() {
        Photos entry = photos(4, true, photo(5, 7));
        Photos back = (Photos) Serializer.fromByteArray(Serializer.toByteArray(entry), getClass().getClassLoader());

        assertEquals(entry, back);
        assertEquals(9, back.getTypeId());
        assertEquals(20, back.getCount());
        assertEquals("Bob", back.getOwner().getName());
        // With one photo owned by 5 with id 7, the key is photo5_7 and the ref 5_7.
        assertEquals("photo5_7", back.getPhotoKey());
        assertEquals("5_7", back.getPhotoRef());
        assertEquals(2, back.getCommentsCount());
        assertEquals("Nice", back.getComment().getText());
        assertEquals("Ann", back.getComment().getOwner().getName());
        assertEquals(7, ((PhotoAttachment) back.getComment().getAttachments().get(0)).photo.id);

        Photos other = photos(0, false, photo(5, 8));
        // copyLikeStateFrom takes both the liked flag and the count 4 from the restored entry.
        other.copyLikeStateFrom(back);
        assertTrue(other.isLiked());
        assertEquals(4, other.getLikes());

        // With two photos there is no single key, so getPhotoKey returns null.
        assertNull(photos(0, false, photo(5, 7), photo(5, 8)).getPhotoKey());
    }
}
