package com.vk.dto.common;

import static org.junit.Assert.assertEquals;

import com.vk.core.serialize.Serializer;

import org.junit.Test;

/** A video's action button reads back its three strings in the order it wrote them. */
public class VideoActionButtonTest {
    @Test
    public void theButtonReadsBackItsTitleLinkAndType() {
        VideoActionButton back = (VideoActionButton) Serializer.fromByteArray(
                Serializer.toByteArray(new VideoActionButton("Buy", "https://example.org/buy", "link")), getClass().getClassLoader());
        assertEquals("Buy", back.title);
        assertEquals("https://example.org/buy", back.url);
        assertEquals("link", back.type);
    }
}
