/*
 * Process-wide emoji lookup: a lazily created singleton holds one EmojiTree filled once by
 * EmojiGenerated.fillTree, and both parse methods delegate matching to tree.find over a character
 * range.
 */
package com.vk.emoji;

final class EmojiParser {

    /**
     * Volatile so that the double-checked locking in getInstance shows other threads a fully
     * filled tree.
     */
    private static volatile EmojiParser instance;

    public static EmojiParser getInstance() {
        if (instance == null) {
            synchronized (EmojiParser.class) {
                if (instance == null) {
                    instance = new EmojiParser();
                }
            }
        }

        return instance;
    }

    private final EmojiTree tree;

    private EmojiParser() {
        tree = new EmojiTree();
        EmojiGenerated.fillTree(tree);
    }

    public EmojiTreeEntry parse(CharSequence text) {
        // Searches the whole text, from index 0 to its length.
        return tree.find(text, 0, text.length());
    }

    public EmojiTreeEntry parseRange(CharSequence text, int start, int end) {
        return tree.find(text, start, end);
    }

}
