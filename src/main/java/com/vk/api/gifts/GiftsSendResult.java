/*
 * Turns a gift-sending JSON response into public fields. success is true only when the success key
 * equals 1, and withdrawnVotes defaults to 0. A null response leaves every field at its default,
 * and userIds stays null when user_ids is absent.
 */
package com.vk.api.gifts;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftsSendResult {
    public boolean success;
    public int[] userIds;
    public int withdrawnVotes;

    public GiftsSendResult(JSONObject response) {
        if (response != null) {
            boolean succeeded = true;
            if (response.optInt("success", 0) != 1) {
                succeeded = false;
            }
            this.success = succeeded;
            this.withdrawnVotes = response.optInt("withdrawn_votes");
            JSONArray userIdsJs = response.optJSONArray("user_ids");
            if (userIdsJs != null) {
                this.userIds = new int[userIdsJs.length()];
                for (int i = 0; i < userIdsJs.length(); i++) {
                    this.userIds[i] = userIdsJs.optInt(i);
                }
                // The response order is not kept, and any non-numeric entry becomes 0 through
                // optInt and sorts to the front.
                Arrays.sort(this.userIds);
            }
        }
    }
}
