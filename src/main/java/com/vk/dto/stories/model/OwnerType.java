/*
 * Enum of the four owner kinds used by the stories model.
 */
package com.vk.dto.stories.model;

public enum OwnerType {
    User,
    Community,
    Promo,
    Owner
}
