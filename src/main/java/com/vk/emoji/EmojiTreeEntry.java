package com.vk.emoji;

/** An emoji found in a text: the range [start, end) it takes. */
final class EmojiTreeEntry {
    final int start;
    final int end;

    EmojiTreeEntry(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
