package com.vk.dto.common;

import com.vk.core.serialize.Serializer;

/** Base of the attachments of posts, comments and messages. */
public abstract class Attachment extends Serializer.StreamParcelableAdapter {
}
