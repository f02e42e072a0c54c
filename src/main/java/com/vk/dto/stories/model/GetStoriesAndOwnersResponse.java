/*
 * Plain holder for a stories response: a list of story containers, plus groups and user profiles
 * stored in int-keyed SparseArrays.
 */
package com.vk.dto.stories.model;

import android.util.SparseArray;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;

import java.util.ArrayList;

public class GetStoriesAndOwnersResponse {
    public ArrayList<StoriesContainer> stories;
    public SparseArray<Group> groups;
    public SparseArray<UserProfile> profiles;
}
