package com.vk.dto.narratives

import com.vk.dto.newsfeed.Owner
import com.vk.dto.stories.model.StoryEntry

/** A narrative: a titled series of an owner's stories (NarrativeParser reads it). */
data class Narrative(
    val id: Int,
    val ownerId: Int,
    val title: String,
    val views: Int,
    val cover: StoryEntry?,
    val owner: Owner?,
    val stories: List<StoryEntry>,
    val deleted: Boolean,
    val canSee: Boolean,
    val canDelete: Boolean,
    val isFavorite: Boolean,
    val accessKey: String
)
