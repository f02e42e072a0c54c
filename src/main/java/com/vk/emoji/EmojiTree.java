package com.vk.emoji;

import java.util.HashMap;
import java.util.Map;

/** A tree of emoji codes by their chars, to find the longest emoji at each place of a text. */
final class EmojiTree {
    private final Map<Character, EmojiTree> children = new HashMap<>();
    private boolean isEmoji;

    void add(String emoji) {
        EmojiTree node = this;
        for (int i = 0; i < emoji.length(); i++) {
            EmojiTree next = node.children.get(emoji.charAt(i));
            if (next == null) {
                next = new EmojiTree();
                node.children.put(emoji.charAt(i), next);
            }
            node = next;
        }
        node.isEmoji = true;
    }

    /** The first emoji of text within [start, end), the longest one where several start at one place; null if none. */
    EmojiTreeEntry find(CharSequence text, int start, int end) {
        for (int i = start; i < end; i++) {
            EmojiTree node = this;
            EmojiTreeEntry found = null;
            for (int j = i; j < end && node != null; j++) {
                node = node.children.get(text.charAt(j));
                if (node != null && node.isEmoji) {
                    found = new EmojiTreeEntry(i, j + 1);
                }
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
