package com.vk.dto.newsfeed;

/**
 * Object that can be assigned to a {@link Owner}
 */
public interface Ownable {
    /**
     * @return owner
     */
    Owner getOwner();
}
