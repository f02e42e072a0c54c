/*
 * Builds GameFeedEntry objects from JSON, with lookup tables of profiles and apps keyed by id, and
 * an AppsSection from JSON. Entries take their user and app from the tables and split achievement
 * text around its triple-quoted parts. They are invalid when the user is missing from the table or
 * the date is absent.
 */
package com.vk.dto.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.data.ApiApplication;
import com.vk.dto.apps.AppsSection;
import com.vk.dto.apps.AppsSectionFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameFeedEntryTest {
    @Test
    public void entriesFindTheirUserAndAppAndReadAchievementsFromTheText() throws Exception {
        SparseArray<UserProfile> profiles = new SparseArray<>();
        profiles.put(5, new UserProfile(new JSONObject("{\"id\":5}")));
        SparseArray<ApiApplication> apps = new SparseArray<>();
        apps.put(9, new ApiApplication(new JSONObject("{\"id\":9,\"title\":\"Chess\"}")));

        GameFeedEntry level = new GameFeedEntry(new JSONObject("{\"type\":\"level\",\"date\":100,\"user_id\":5,\"app_id\":9,\"level\":3}"), profiles, apps);
        assertEquals(GameFeedEntry$Type.install, level.type);
        assertEquals("Chess", level.app.title);
        assertTrue(level.isValid());

        GameFeedEntry sticker = new GameFeedEntry(new JSONObject("{\"type\":\"stickers_achievement\",\"date\":1,\"user_id\":5,\"app_id\":1,"
                + "\"text\":\"Got '''Cats''' for '''10 wins''' today\"}"), profiles, apps);
        // app_id 1 is not in the table, so app stays null, yet the entry is still valid.
        assertNull(sticker.app);
        // The text is split at the ''' markers: the first marked part, the plain text between,
        // then the second marked part.
        assertEquals("Cats", sticker.achievement.highlight1);
        assertEquals(" for ", sticker.achievement.middle);
        assertEquals("10 wins", sticker.achievement.highlight2);
        assertTrue(sticker.isValid());

        // user_id 6 has no profile, and the next entry has no date; both are invalid.
        assertFalse(new GameFeedEntry(new JSONObject("{\"type\":\"install\",\"date\":1,\"user_id\":6,\"app_id\":9}"), profiles, apps).isValid());
        assertFalse(new GameFeedEntry(new JSONObject("{\"type\":\"install\",\"user_id\":5,\"app_id\":9}"), profiles, apps).isValid());
    }

    @Test
    public void appsSectionSkipsItemsThatAreNotObjects() throws Exception {
        // The bare number 7 among the items is skipped, leaving one app, while count keeps the
        // server's 40.
        AppsSection section = AppsSectionFactory.INSTANCE.fromJson(new JSONObject("{\"id\":\"games\",\"title\":\"Games\",\"count\":40,"
                + "\"items\":[{\"id\":9,\"title\":\"Chess\",\"is_in_menu\":true,\"icon\":[{\"width\":75,\"url\":\"c75\"}]},7]}"));
        assertEquals(40, section.getCount());
        assertEquals(1, section.getApps().size());
        assertTrue(section.getApps().get(0).inMenu);
        // Only a 75-wide icon exists, so asking for width 200 still returns it.
        assertEquals("c75", section.getApps().get(0).icon.getImageByWidth(200).getUrl());
    }
}
