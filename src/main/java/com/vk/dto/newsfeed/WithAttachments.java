/*
 * Contract for objects that expose their attachments as a list of Attachment.
 */
package com.vk.dto.newsfeed;

import com.vk.dto.common.Attachment;

import java.util.List;

public interface WithAttachments {

    List<Attachment> getAttachments();

}
