package com.vk.emoji;

public interface EmojiKeyboardListener {

    /**
     * No-op listener to use instead of null, so callers can call onEmojiSelected without a null
     * check.
     */
    EmojiKeyboardListener EMPTY_LISTENER = new EmojiKeyboardListener() {
        @Override
        public void onEmojiSelected(String emojiCode) {

        }
    };
    /**
     * Called when an Emoji is selected.
     *
     * @param emojiCode the Emoji unicode.
     */
    void onEmojiSelected(String emojiCode);


}
