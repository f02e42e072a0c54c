package com.dalsaza.lite.live.views.chat.items;

/** A chat row that holds a dialog, closed when the row goes. */
public interface Releasable {
    void dismissDialog();
}
