package com.dalsaza.lite.live.base;

/** A live-stream view driven by its presenter. */
public interface BaseView<P> {
    void setPresenter(P presenter);

    P getPresenter();
}
