/*
 * Tests the request that loads the post composer's settings, using the class-wide api rule to give
 * canned JSON and record calls. One call checks the parameters sent and the fields read from a
 * full answer. A second call checks that an answer in the wrong shape gives empty settings.
 */
package com.vk.newsfeed.posting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalsaza.lite.ApiStandIn;
import com.vk.api.o.GetPostingSettingsRequest;
import com.vk.newsfeed.posting.dto.PostingSettings;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The composer's settings from execute.getPostingSettings: what is sent and what is read. */
@RunWith(RobolectricTestRunner.class)
public class PostingSettingsRequestTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    @Test
    public void settingsAreReadAndABrokenAnswerGivesEmptySettings() throws Exception {
        // The canned answer holds one group, one mention suggestion and a poll title limit, so
        // each read below has exactly one entry to check.
        api.answer("execute.getPostingSettings.json", "{\"response\":{\"groups\":[{\"id\":5,\"name\":\"Club\",\"photo_100\":\"club.jpg\",\"is_admin\":1}],"
                + "\"mention_suggestions\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"domain\":\"ann\"}],"
                + "\"poll_max_title_length\":255}}");
        PostingSettings settings = new GetPostingSettingsRequest(7, true, false, 55.75f, 37.5f).executeSync();
        // The two booleans go out as "1" and "0", and the float coordinates go out as their plain
        // decimal text.
        api.assertSent("execute.getPostingSettings", "owner_id", "7", "isWithContent", "1", "isWithPosterSettings", "0",
                "latitude", "55.75", "longitude", "37.5");
        assertEquals(5, settings.getTargets().get(0).getId());
        // An entry taken from "groups" reads as a target that is not a user, and is_admin 1 reads
        // as true.
        assertFalse(settings.getTargets().get(0).isUser());
        assertTrue(settings.getTargets().get(0).isAdmin());
        assertEquals("club.jpg", settings.getTargets().get(0).getPhoto());
        // The suggestion's name is its first and last name joined by one space.
        assertEquals("Ann Lee", settings.getMentionSuggestions().get(0).getName());
        assertEquals("ann", settings.getMentionSuggestions().get(0).getDomain());
        assertEquals(255, settings.getPollMaxTitleLength());

        // Here "response" is an array, not an object, and the request still returns settings with
        // no targets and a poll title limit of 0 rather than failing.
        api.answer("execute.getPostingSettings.json", "{\"response\":[]}");
        PostingSettings empty = new GetPostingSettingsRequest(7, true, false, 0f, 0f).executeSync();
        assertTrue(empty.getTargets().isEmpty());
        assertEquals(0, empty.getPollMaxTitleLength());
    }
}
