package com.vk.emoji;

import com.vdurmont.emoji.EmojiManager;
import com.vdurmont.emoji.Fitzpatrick;

/** The emoji table: every emoji of the emoji-java library, with its skin tones where it has them. */
final class EmojiGenerated {
    private EmojiGenerated() {
    }

    static void fillTree(EmojiTree tree) {
        for (com.vdurmont.emoji.Emoji emoji : EmojiManager.getAll()) {
            tree.add(emoji.getUnicode());
            if (emoji.supportsFitzpatrick()) {
                for (Fitzpatrick tone : Fitzpatrick.values()) {
                    tree.add(emoji.getUnicode(tone));
                }
            }
        }
    }
}
