/*
 * Round-trips data objects through the Serializer's byte-array form and through an Android Parcel,
 * then compares what comes back with what went in. The byte path compares whole objects with
 * equals, covering a nested owner, a null field and a null top-level value. The Parcel path writes
 * with writeParcelable, rewinds, and reads the object back so it passes through the class's
 * creator, then checks fields one by one.
 */
package com.vk.core.serialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.dalsaza.lite.attachments.LinkAttachment;
import com.vk.dto.common.City;
import com.vk.dto.newsfeed.Owner;
import com.vk.dto.newsfeed.SubscriptionCounter;
import com.vk.dto.profile.Timetable;
import com.vk.dto.pushes.PushMessage;
import com.vk.newsfeed.posting.dto.WallCommentNewsEntry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SerializerTest {
    @Test
    public void streamRoundTripKeepsNestedObjectsAndNulls() {
        // The timestamp is past the int range, so the equals check also shows the long survives
        // whole.
        SubscriptionCounter counter = new SubscriptionCounter(new Owner(-5, "Club", null), "news", 1234567890123L, 7, true);
        byte[] bytes = Serializer.toByteArray(counter);
        assertEquals(counter, Serializer.fromByteArray(bytes, getClass().getClassLoader()));

        PushMessage noId = new PushMessage(null, "Ann", "hi");
        assertEquals(noId, Serializer.fromByteArray(Serializer.toByteArray(noId), getClass().getClassLoader()));
        // A null object round-trips to null rather than failing.
        assertNull(Serializer.fromByteArray(Serializer.toByteArray(null), getClass().getClassLoader()));

        Timetable.WorkTime day = new Timetable.WorkTime(540, 1080, 780, 840);
        assertEquals(day, Serializer.fromByteArray(Serializer.toByteArray(day), getClass().getClassLoader()));
    }

    @Test
    public void parcelRoundTripGoesThroughTheCreator() throws Exception {
        City city = new City(new JSONObject("{\"id\":2,\"title\":\"Town\",\"area\":\"A\",\"important\":1}"));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(city, 0);
        // Rewinding to 0 is needed before reading, or the read would start after the written data.
        parcel.setDataPosition(0);
        City back = parcel.readParcelable(City.class.getClassLoader());
        parcel.recycle();

        assertEquals(2, back.cityId);
        assertEquals("Town", back.title);
        assertEquals("A", back.area);
        // The JSON has no region, and the restored city holds an empty string for it, not null.
        assertEquals("", back.region);
        assertEquals(true, back.important);
    }

    @Test
    public void aCommentOpenedForEditingKeepsItsAttachmentsThroughAParcel() {
        WallCommentNewsEntry comment = new WallCommentNewsEntry(11, "Typo", Collections.singletonList(new LinkAttachment("https://example.com/a")));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(comment, 0);
        parcel.setDataPosition(0);
        WallCommentNewsEntry back = parcel.readParcelable(WallCommentNewsEntry.class.getClassLoader());
        parcel.recycle();

        assertEquals(11, back.getItemId());
        assertEquals("Typo", back.getText());
        assertEquals("[https://example.com/a]", back.getAttachments().toString());
    }
}
