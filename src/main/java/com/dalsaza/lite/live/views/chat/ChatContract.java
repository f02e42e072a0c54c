package com.dalsaza.lite.live.views.chat;

/** The live stream's chat. */
public interface ChatContract {
    /** What the chat's rows ask of their presenter. */
    interface Presenter {
        void openProfile(int userId);
    }
}
